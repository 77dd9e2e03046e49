/*
 * Lets the user gather photos from the camera or the album screen and hand them to the upload
 * service for one team, with the grid showing at most nine cells. The chosen images live in the
 * static list Bimp.tempPhotoBitmap: this screen's grid reads it, the camera result appends to it
 * and onDestroy clears it. AlbumActivity and GalleryActivity are started for results 23 and 21,
 * and when they return this screen only refreshes the grid. A camera capture writes to a file
 * named by a UUID, that name survives recreation through the saved state, and the returned image
 * is downscaled, rotated upright and re-saved before it is added.
 */
package com.solletra.imatch.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.service.TeamPhotoUploadService;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.CameraUtil;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ImageTools;
import com.solletra.imatch.widget.photo.util.Bimp;
import com.solletra.imatch.widget.photo.util.BitmapCache;
import com.solletra.imatch.widget.photo.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传球队相册
 */
public class TeamPhotoUploadActivity extends BaseActivity{
	private GridView noScrollgridview;
	private GridAdapter mAdapter;

	private ImageView ivBack;

	private TextView tvTitle;

	private Button btnSendSaySay;

	private PopupWindow pop = null;

	private Context mContext;
	
	private String mTeamId;


	ImageLoaderConfiguration imageLoaderConfiguration;
	ImageLoader imageLoader;
	
	private View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file name and path if the activity was recreated while the
		// camera app was in front. Without this, photoMap would be empty and the lookup for result
		// 24 would find no path.
		if (savedInstanceState != null && savedInstanceState.getString("imgCacheFileName") != null) {
			imgCacheFileName = savedInstanceState.getString("imgCacheFileName");
			photoMap.put(imgCacheFileName, savedInstanceState.getString("imgCacheFilePath"));
		}
		
		// The inflated root is kept in a field because the bottom popup is shown anchored to it.
		parentView = getLayoutInflater().inflate(R.layout.activity_write_team_photo, null);
		setContentView(parentView);
		
		mContext=this;
		
		mTeamId=getIntent().getStringExtra("teamId");

		//配置加载参数
		imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(this);
		// 初始化imageLoader
		ImageLoader.getInstance().init(imageLoaderConfiguration);
		// ImageLoader is a process-wide singleton; it is configured with defaults here before the
		// handle is taken.
		imageLoader = ImageLoader.getInstance();

		initViews();
		init();
	}

	private void initViews() {
		ivBack=(ImageView) findViewById(R.id.ivBack);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		btnSendSaySay=(Button) findViewById(R.id.btnSendSaySay);
		
		tvTitle.setText("相册");
		btnSendSaySay.setText("上传");
		btnSendSaySay.setVisibility(View.VISIBLE);
		//上传相册
		btnSendSaySay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The service receives only the team id and the player id, and this screen closes
				// at once without waiting for the upload.
				Intent intent = new Intent(mContext,TeamPhotoUploadService.class);
				intent.putExtra("teamId", mTeamId);
				intent.putExtra("playerId", Tools.getPlayerId(mContext));
				startService(intent);
				finish();
				
			}
		});
		//返回按钮设置监听
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void init() {

		//拍照底部弹出框设置
		pop = new PopupWindow(mContext);
		
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with the focusable and outside-touchable
		// settings, a touch outside the popup or the back key dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		pop.setAnimationStyle(R.style.AnimBottom);

		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		Button btnTakePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button btnChoosePhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button btnCancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// A tap on the area around the buttons also dismisses the popup.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				pop.dismiss();
			}
		});
		btnChoosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AlbumActivity.class);
				startActivityForResult(intent, 23);
				pop.dismiss();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new GridAdapter(this);
		noScrollgridview.setAdapter(mAdapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long id) {
				// The cell just after the last photo is the add cell. With 3 photos, position 3
				// opens the popup, while positions 0 to 2 open the gallery on that photo.
				if (position == Bimp.tempPhotoBitmap.size()) {
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(mContext,GalleryActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("type", "selected");
					startActivityForResult(intent,21);
				}
			}
		});
	}
	
	/**
	 * Name of the file the camera is writing to. It is replaced on every capture, so only the
	 * latest pending shot can be resolved.
	 */
	private String imgCacheFileName = "";
	/**
	 * Maps capture file names to absolute paths; onActivityResult looks up the current name, and
	 * onSaveInstanceState persists only that entry.
	 */
	private Map<String, String> photoMap = new HashMap<String, String>();
	public void photo() {
		imgCacheFileName = Tools.generateUUID() + ".jpg";
		String mImgCacheDir = SdCardUtils.getImageCachePath(mContext);
		// A capture needs mounted external storage; otherwise a toast is shown and no camera is
		// launched.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			try {
				File dir = new File(mImgCacheDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				File mImgCacheFile = new File(dir, imgCacheFileName);

				String mImgCacheFilePath = mImgCacheFile.getAbsolutePath();

				// The path is recorded before the camera starts, because the result intent for
				// code 24 is not read for it.
				photoMap.put(imgCacheFileName, mImgCacheFilePath);

				Uri imageUri = Uri.fromFile(mImgCacheFile);
				// The camera writes the full image to this file URI, which is why the result
				// handler reads the photo from the stored path.
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, 24);
			} catch (ActivityNotFoundException e) {
				Tools.toast(mContext, "没有找到储存目录");
			}

		} else {
			Tools.toast(mContext, "没有存储卡");
		}
	}
	
	//图片保存质量
	public static int Friend_Circle_Image_Quality = 50;
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 21:
				if(resultCode==RESULT_OK){
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 23:
				if(resultCode==RESULT_OK){
					mAdapter.notifyDataSetChanged();
				}
				break;
				case 24:
					if(resultCode==RESULT_OK) {
						// Large photos are downscaled on decode: the sample size comes from
						// ImageTools.getScaleSize against 1000 by 1000. The degree read from the
						// file then rotates the bitmap upright, and the result overwrites the
						// original file at quality 50, so later reads get the smaller upright
						// image.
						String photoPath = photoMap.get(imgCacheFileName);
						//照相图片选择，大图加载容易OOM，采用等比例压缩，然后旋转一定角度，显示在画面上
						int degree = CameraUtil.readPictureDegree(photoPath);
						BitmapFactory.Options opts=new BitmapFactory.Options();
			            opts.inSampleSize = ImageTools.getScaleSize(photoPath, 1000,1000);
			            Bitmap bm = BitmapFactory.decodeFile(photoPath,opts);
			            bm = CameraUtil.rotateBitmap(degree, bm);
						BitmapUtils.saveImage(bm, photoPath, Friend_Circle_Image_Quality);
						
						// The photo is marked as coming from the in-app camera and appended to the
						// shared list, so it becomes the last photo cell, just before the add
						// cell.
						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap(bm);
						takePhoto.setImagePath(photoPath);
						takePhoto.setIsFromInnerCamera(true);
						Bimp.tempPhotoBitmap.add(takePhoto);
						mAdapter.notifyDataSetChanged();
					}
					break;
		}
	}
	
	/**
	 * 显示缩略图的adapter
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		BitmapCache cache;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			cache = new BitmapCache();
		}

		/**
		 * Loads finish asynchronously and grid rows are recycled, so the bitmap is applied only
		 * while the view's tag still equals the requested path. Otherwise the row now shows
		 * another photo, and the result is logged and dropped.
		 */
		BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
			public void imageLoad(ImageView imageView, Bitmap bitmap,Object... params) {
				if (imageView != null && bitmap != null) {
					String url = (String) params[0];
					if (url != null && url.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					} else {
						Log.e("HOME_SHOW_THUMB_TAG", "callback, bmp not match");
					}
				} else {
					Log.e("HOME_SHOW_THUMB_TAG", "callback, bmp null");
				}
			}
		};

		/**
		 * Adds one extra cell for the add button until nine photos are chosen: 3 photos give 4
		 * cells, and 9 photos give 9 cells with no add cell.
		 */
		public int getCount() {
			return (Bimp.tempPhotoBitmap.size() == 9) ? 9
					: (Bimp.tempPhotoBitmap.size() + 1);
		}

		/**
		 * Items are identified by position alone; getView reads the actual data from
		 * Bimp.tempPhotoBitmap.
		 */
		public Object getItem(int arg0) {

			return arg0;
		}

		public long getItemId(int arg0) {

			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) { 
			ViewHolder holder;
			// A new row is inflated only when there is none to recycle; a reused row brings its
			// holder back through the view tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempPhotoBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused));
				// This fixed tag equals no image path, so a late callback for the recycled row's
				// previous photo is rejected.
				holder.image.setTag("com_solletra_imatch_friend_circle_add");
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				ImageItem imageItem = Bimp.tempPhotoBitmap.get(position);
				String origin = imageItem.getImagePath();
				String thumbnail = imageItem.getThumbnailPath();
				// The tag is set before the load starts so the callback can check that the row
				// still wants this image.
				holder.image.setTag(origin);
				cache.displayBmp(holder.image, thumbnail, origin, callback);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the pending capture lets onCreate rebuild photoMap if the system destroys this
		// screen while the camera runs.
		outState.putString("imgCacheFileName", imgCacheFileName);
		outState.putString("imgCacheFilePath", photoMap.get(imgCacheFileName));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection list is static, so it is cleared here; otherwise the next opening of this
		// screen would start with these photos.
		Bimp.tempPhotoBitmap.clear();
	}
	
}
