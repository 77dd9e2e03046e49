/*
 * Lets the user pick photos from the device's albums into a shared selection list, capped at
 * PublicWay.num items, and returns to the caller when done. onCreate builds the views, binds
 * mBitmapList to the shared Bimp.tempPhotoBitmap list, loads every album through AlbumHelper, and
 * wires the grid, folder popup, preview and finish buttons. Checking a grid item adds it to that
 * shared list and unchecking removes it, so every change is visible to other code holding
 * Bimp.tempPhotoBitmap. After each change, isShowOkBt refreshes the "done (n/max)" counter and
 * enables or dims the finish and preview buttons.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solletra.imatch.R;
import com.solletra.imatch.adapter.AlbumGridViewAdapter;
import com.solletra.imatch.adapter.FolderAdapter;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.photo.util.AlbumHelper;
import com.solletra.imatch.widget.photo.util.Bimp;
import com.solletra.imatch.widget.photo.util.ImageBucket;
import com.solletra.imatch.widget.photo.util.ImageItem;
import com.solletra.imatch.widget.photo.util.PublicWay;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

	// 返回按钮
	private Button back;
	// 取消按钮
	private Button cancel;
	// 标题
	private TextView tvTitle;
	// 返回按钮
	private ImageView ivBack;
	// 完成按钮
	private Button btnSelectFinish;
	private GridView gridView;
	// 全部图片文件夹
	private Button btnAllImages;
	private AlbumGridViewAdapter mAdapter;
	private RelativeLayout rlMainWindow;
	// 全部图片文件夹的适配器
	private FolderAdapter mAdapterFolders;
	private TextView tv;
	private Intent intent;
	// 预览按钮
	private Button preview;
	private AlbumHelper helper;
	// 本地所有图片
	private List<ImageItem> mDatasImages;
	// 全部图片文件夹
	public static List<ImageBucket> mDatasFolders;
	// 已选择图片
	private ArrayList<ImageItem> mBitmapList;
	/**
	 * Placeholder image decoded from a drawable in onCreate; it is public and static, so it
	 * outlives any single instance.
	 */
	public static Bitmap bitmap;
	private Context mContext;
	// 全部图片文件夹Pop
	private PopupWindow mAllImageFoldersPop;
	// 全部图片文件夹ListView
	private ListView listViewFolders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		mContext = this;

		// initViews must run before init, because init sets the text on btnSelectFinish, which
		// initViews looks up.
		initViews();
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		// mBitmapList is the same list object as Bimp.tempPhotoBitmap, so every add and remove
		// here changes that shared list; it must be set before init, which passes it to the
		// adapter and reads its size.
		mBitmapList = Bimp.tempPhotoBitmap;
		init();
		// Runs after init because it registers on mAdapter, which init creates; isShowOkBt then
		// needs the preview button that init looks up.
		initListener();
		isShowOkBt();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		btnSelectFinish = (Button) findViewById(R.id.btnSelectFinish);
		btnSelectFinish.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		rlMainWindow = (RelativeLayout) findViewById(R.id.rlMainWindow);
		tvTitle.setText("图片");
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		// 获取AlbumHelper实例
		helper = AlbumHelper.getHelper();
		// 初始化AlbumHelper
		helper.init(getApplicationContext());
		// Folder list is kept in a public static field, so it is shared across instances and
		// replaced on each onCreate.
		mDatasFolders = helper.getImagesBucketList(true);
		// 初始化本地所有图片
		mDatasImages = new ArrayList<ImageItem>();
		// Flattens the imageList of every bucket into one list that backs the grid initially and
		// the synthetic "all images" entry of the folder popup.
		for (int i = 0; i < mDatasFolders.size(); i++) {
			mDatasImages.addAll(mDatasFolders.get(i).imageList);
		}

		// 预览按钮
		preview = (Button) findViewById(R.id.preview);
		// 预览按钮响应事件
		preview.setOnClickListener(new PreviewListener());
		intent = getIntent();
		intent.getExtras();
		gridView = (GridView) findViewById(R.id.myGrid);
		// The grid shares mBitmapList with this activity, so it can reflect which items are
		// already selected.
		mAdapter = new AlbumGridViewAdapter(this, mDatasImages, mBitmapList, 0);
		gridView.setAdapter(mAdapter);
		tv = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(tv);
		btnSelectFinish.setText("完成" + "(" + mBitmapList.size() + "/" + PublicWay.num + ")");
		// 全部图片文件夹
		btnAllImages = (Button) findViewById(R.id.btnAllImages);
		btnAllImages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAllPhotoFolders();
			}
		});

	}

	/**
	 * 显示全部图片文件夹
	 */
	private void showAllPhotoFolders() {
		// The popup is built once, on first tap, and reused after that; the folder list inside it
		// is fixed at that moment.
		if (mAllImageFoldersPop == null) {
			View popView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.all_image_folders_layout, null);
			mAllImageFoldersPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置背景
			mAllImageFoldersPop.setBackgroundDrawable(new BitmapDrawable());
			// 设置可以获取集点
			mAllImageFoldersPop.setFocusable(true);
			// 设置可以触摸弹出框以外的地方
			mAllImageFoldersPop.setOutsideTouchable(true);
			// 设置动画效果
			mAllImageFoldersPop.setAnimationStyle(R.style.AnimBottom);
			listViewFolders = (ListView) popView.findViewById(R.id.listViewFolders);
			final List<ImageBucket> bucketsOfPop = new ArrayList<>();
			// Position 0 is a synthetic bucket holding every image and marked selected, so popup
			// positions are one more than the matching index in mDatasFolders.
			bucketsOfPop.add(new ImageBucket("所有图片", mDatasImages.size(), mDatasImages, true));
			bucketsOfPop.addAll(mDatasFolders);
			mAdapterFolders = new FolderAdapter(mContext, bucketsOfPop);
			listViewFolders.setAdapter(mAdapterFolders);
			listViewFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Clears every bucket's flag first so that only the tapped one is shown as
					// selected.
					for (ImageBucket bucket : bucketsOfPop) {
						bucket.isSelected = false;
					}
					bucketsOfPop.get(position).isSelected = true;
					btnAllImages.setText(bucketsOfPop.get(position).bucketName);
					mAdapterFolders.notifyDataSetChanged();
					// Swaps the grid's data to the tapped bucket's images; the selection list
					// itself is left unchanged.
					mAdapter.setmDatas(bucketsOfPop.get(position).imageList);
					mAdapter.setFolderPosition(position);
					mAdapter.notifyDataSetChanged();
					mAllImageFoldersPop.dismiss();
				}
			});
		}
		// 显示PopupWindow
		mAllImageFoldersPop.showAtLocation(rlMainWindow, Gravity.BOTTOM, 0, Tools.dip2px(mContext, 50));
	}

	private void initListener() {
		mAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, RelativeLayout checkBoxContainer) {
				ImageItem imageItem = (ImageItem) mAdapter.getItem(position);

				if (isChecked) {
					// Enforces the cap: with PublicWay.num of 9 and 9 items already selected,
					// checking a tenth unchecks its toggle and shows a toast instead of adding it.
					if (mBitmapList.size() < PublicWay.num) {
						mBitmapList.add(imageItem);
						checkBoxContainer.setBackgroundResource(R.color.tweenty_percent_black_transparent);
						btnSelectFinish.setText("完成" + "(" + mBitmapList.size() + "/" + PublicWay.num + ")");
					} else {
						toggleButton.setChecked(false);
						Tools.toast(mContext, "超出图片可选张数");
					}
				} else {
					// Unchecking removes the item by equality and clears the cell's dimmed
					// background.
					mBitmapList.remove(imageItem);
					checkBoxContainer.setBackgroundResource(R.color.transparent);
					btnSelectFinish.setText("完成" + "(" + mBitmapList.size() + "/" + PublicWay.num + ")");
				}
				isShowOkBt();
			}
		});

		// 完成按钮点击事件
		btnSelectFinish.setOnClickListener(new AlbumSendListener());
	}

	/**
	 * 移除一张已选图片
	 */
	private boolean removeOneData(ImageItem imageItem) {
		// Returns true only when the item was in the selection; in that case it removes it and
		// refreshes the counter.
		if (mBitmapList.contains(imageItem)) {
			mBitmapList.remove(imageItem);
			btnSelectFinish.setText("完成" + "(" + mBitmapList.size() + "/" + PublicWay.num + ")");
			return true;
		}
		return false;
	}

	/**
	 * Both branches write the same counter text; only the clickability and the alpha (1.0 when at
	 * least one item is selected, 0.5 when none is) differ.
	 */
	public void isShowOkBt() {
		if (mBitmapList.size() > 0) {
			btnSelectFinish.setText("完成" + "(" + mBitmapList.size() + "/" + PublicWay.num + ")");
			btnSelectFinish.setClickable(true);
			btnSelectFinish.setAlpha(1.0f);
			preview.setClickable(true);
			preview.setAlpha(1.0f);
		} else {
			btnSelectFinish.setText("完成" + "(" + mBitmapList.size() + "/" + PublicWay.num + ")");
			btnSelectFinish.setClickable(false);
			btnSelectFinish.setAlpha(0.5f);
			preview.setClickable(false);
			preview.setAlpha(0.5f);
		}
	}

	/**
	 * 预览事件
	 */
	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
			if (mBitmapList.size() > 0) {
				// Reuses the intent that launched this activity, adding extras and redirecting it
				// to GalleryActivity; request code 21 is matched in onActivityResult.
				intent.putExtra("position", 0);
				intent.putExtra("type", "selected");
				intent.setClass(AlbumActivity.this, GalleryActivity.class);
				startActivityForResult(intent, 21);
			}
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the buttons when the user comes back, because the shared selection may have
		// changed elsewhere, such as in the gallery preview.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 21:
				// Redraws the grid after the preview returns RESULT_OK so that check states match
				// the shared list.
				if (resultCode == RESULT_OK) {
					// 更新
					mAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	// 完成按钮的监听
	private class AlbumSendListener implements View.OnClickListener {
		public void onClick(View v) {
			// No data intent is attached; the chosen items stay in the shared selection list.
			setResult(RESULT_OK);
			finish();
		}
	}

}
