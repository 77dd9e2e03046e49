/*
 * Lets the user edit one team member's card (shirt number, position, role, a face photo and a
 * large side photo) and posts the changes as a multipart upload. onCreate copies the Intent extras
 * into fields and fills the label and code lists. Three bottom popups write the chosen values into
 * mNo, mSite and mRole. Each photo tap opens a camera-or-gallery dialog. onActivityResult sends
 * that result through rotation and the system crop, then stores the cropped file's path in
 * mTempPath1 or mTempPath2. onClickFinish reads all of these fields and uploads them.
 */
package com.solletra.imatch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.CameraUtil;
import com.solletra.imatch.util.DialogUtils;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ClipActivity;
import com.solletra.imatch.widget.headercirclecrop.ImageTools;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PlayerEditActivity extends BaseActivity {

	private SimpleDraweeView mPlayerIcon;
	private Button mFinish;
	private TextView mPlayerNo;
	private TextView mPlayerSite;
	private LinearLayout mNolayout;
	private LinearLayout mSiteLayout;
	private LinearLayout mRoleLayout;
	/*PopupWindow*/
	private PopupWindow mNoWindow;
	private PopupWindow mSiteWindow;
	private PopupWindow mRoleWindow;
	/*图片资源信息*/
	private SimpleDraweeView mFaceImg;
	private SimpleDraweeView mSiderImg;
	/**
	 * mSiteList and mSiteNameList are parallel: the same index gives the code and its label.
	 * mRoleList and mRoleNameList pair up the same way, so row 0 is "副领队" with code "4".
	 */
	private List<String> mNoList;
	private List<String> mSiteList;
	private List<String> mRoleNameList;
	private List<String> mRoleList;
	/**
	 * These hold the current selections. They start from the Intent extras and change only through
	 * the popups; onClickFinish sends whatever they hold.
	 */
	private String mNo;
	private String mSite;
	private String mRole;
	private String mPlayerId;
	private String mTeamId;
	private String mPhoto;
	private String mBigPhoto;
	private String mName;
	private Dialog mImgDialog;
	private TextView mPlayerName;
	private TextView mPlayerRole;
	/**
	 * Stays empty until a face crop succeeds. An empty path leaves the face photo out of the
	 * upload.
	 */
	private String mTempPath1 = "";
	/**
	 * Passed to the picker dialog. onCaptureResult later reads the captured file's path from
	 * DialogUtils' path map under this same name.
	 */
	private String mImgCacheFileName1 = "userIconImg1";
	private String mTempPath2 = "";
	private String mImgCacheFileName2 = "userIconImg2";
	private List<String> mSiteNameList;
    /**
     * Face requests use 0 to 2 and side requests use 3 to 5. A capture or pick result starts a
     * crop with the matching crop code, so the result lands on the right photo.
     */
    private static final int REQUEST_CODE_PICK_IMAGE1 = 1;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA1 = 0;
    private static final int REQUEST_CODE_CROP_IMAGE1 = 2;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 4;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA2 = 3;
    private static final int REQUEST_CODE_CROP_IMAGE2 = 5;
	/**
	 * The editor's own role code; it is 0 when the extra is missing. A role pick is refused when
	 * this is at least the chosen code. With 4, choosing "副领队" (4) is refused and "教练" (5) is
	 * allowed. With 0, every listed role is allowed.
	 */
	private int mLeaderRole = 0;
	/**
	 * The crop output name is shared by both photos. Each crop overwrites the same path-map entry
	 * and file, and both crop result branches read it back.
	 */
	private String mCropImgName = "cropImg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_edit);
		initBar("编辑球员名片");
		initView();
		// initData fills the fields and the views. The two list builders only fill lists, which
		// are read later inside click handlers.
		initData();
		initSiteData();
		initRoleList();
	}

	private void initView() {
		mFinish = (Button) findViewById(R.id.btnSelectFinish);
		mFinish.setVisibility(View.VISIBLE);
		mFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickFinish();
			}
		});
		mPlayerIcon = (SimpleDraweeView) findViewById(R.id.player_icon);
		mFaceImg = (SimpleDraweeView) findViewById(R.id.face_icon);
		mSiderImg = (SimpleDraweeView) findViewById(R.id.sider_icon);
		mPlayerNo = (TextView) findViewById(R.id.player_no);
		mPlayerSite = (TextView) findViewById(R.id.player_site);
		mPlayerRole = (TextView) findViewById(R.id.player_role);
		mPlayerName = (TextView) findViewById(R.id.player_name);
		mNolayout = (LinearLayout) findViewById(R.id.no_layout);
		mRoleLayout = (LinearLayout) findViewById(R.id.role_layout);
		mSiteLayout = (LinearLayout) findViewById(R.id.site_layout);
		mNolayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNoWindow();
			}
		});
		mSiteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSiteWindow();
			}
		});
		mRoleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果是领队不能进行任何操作
				if (!"3".equals(mRole)) {
					showRoleWindow();
				}
			}
		});
		
		mFaceImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap. It gets the cache name and the capture and
				// pick codes, which onActivityResult later matches.
				mImgDialog = DialogUtils.createDialog(PlayerEditActivity.this, mImgCacheFileName1,
						REQUEST_CODE_CAPTURE_CAMEIA1, REQUEST_CODE_PICK_IMAGE1);
				mImgDialog.show();
				
			}
		});
		
		mSiderImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mImgDialog = DialogUtils.createDialog(PlayerEditActivity.this, mImgCacheFileName2,
						REQUEST_CODE_CAPTURE_CAMEIA2, REQUEST_CODE_PICK_IMAGE2);
				mImgDialog.show();
				
			}
		});
	}

	/**
	 * Missing string extras come back as null, and setText then shows nothing. A role code outside
	 * 3 to 9 leaves the role label blank.
	 */
	private void initData() {
		Intent intent = getIntent();
		mPlayerId = intent.getStringExtra("playerId");
		mTeamId = intent.getStringExtra("teamId");
		mPhoto = intent.getStringExtra("playerIcon");
		mName = intent.getStringExtra("name");
		mBigPhoto = intent.getStringExtra("bigPhoto");
		mNo = intent.getStringExtra("no");
		mSite = intent.getStringExtra("site");
		mRole = intent.getStringExtra("role");
		mLeaderRole = intent.getIntExtra("leaderRole", 0);
		String role = "";
		//教练，财务，队长，球员，拉拉队，领队，副领队
		if ("5".equals(mRole)) {
			role = "教练";
		} else if ("6".equals(mRole)) {
			role = "财务";
		} else if ("7".equals(mRole)) {
			role = "队长";
		} else if ("8".equals(mRole)) {
			role = "球员";
		} else if ("9".equals(mRole)) {
			role = "拉拉队";
		} else if ("3".equals(mRole)) {
			role = "领队";
		} else if ("4".equals(mRole)) {
			role = "副领队";
		}
		mPlayerRole.setText(role);
		mPlayerIcon.setImageURI(Uri.parse(Constants.IMGURL + mPhoto));
		mFaceImg.setImageURI(Uri.parse(Constants.IMGURL + mPhoto));
		mSiderImg.setImageURI(Uri.parse(Constants.IMGURL + mBigPhoto));
		mPlayerNo.setText(mNo);
		mPlayerName.setText(mName);
		mPlayerSite.setText(mSite);
	}

	private void showNoWindow() {
		if (mNoWindow == null) {
			View v = View.inflate(this, R.layout.team_list_layout, null);
			// The height is fixed at 800 pixels and the width fills the screen. The last argument
			// makes the popup focusable so it takes touches and the back key.
			mNoWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, 800, true);
			// The background drawable is set alongside setOutsideTouchable; on older platform
			// versions PopupWindow needs one before a touch outside can dismiss it.
			mNoWindow.setBackgroundDrawable(new BitmapDrawable());
			mNoWindow.setAnimationStyle(R.style.AnimBottomSlow);
			ListView listView = (ListView) v.findViewById(R.id.team_list);
			SiteListAdapter adapter = new SiteListAdapter(this, getNoList());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the tapped row. Rows come from getNoList, so row 23 gives "23".
					mPlayerNo.setText(mNoList.get(arg2));
					mNo = mNoList.get(arg2);
					mNoWindow.dismiss();
				}
			});
			mNoWindow.setOutsideTouchable(true);
		}
		mNoWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Builds the strings "0" to "99" once. That makes 100 entries, and each entry's index equals
	 * its number.
	 */
	private List<String> getNoList() {
		if (mNoList == null) {
			mNoList = new ArrayList<String>();
			for (int i = 0; i < 100; i++) {
				mNoList.add("" + i);
			}
		}
		return mNoList;
	}
	
	private void showRoleWindow() {
		if (mRoleWindow == null) {
			View v = View.inflate(this, R.layout.team_list_layout, null);
			// Unlike the other two popups, this one wraps its height to the six roles.
			mRoleWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, 
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			mRoleWindow.setBackgroundDrawable(new BitmapDrawable());
			mRoleWindow.setAnimationStyle(R.style.AnimBottomSlow);
			ListView listView = (ListView) v.findViewById(R.id.team_list);
			SiteListAdapter adapter = new SiteListAdapter(this, getRoleNameList());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The codes are compared as integers. If the pick is refused, the popup closes
					// and the old role stays.
					if (mLeaderRole >= Integer.parseInt(mRoleList.get(arg2))) {
						Tools.toastShort(PlayerEditActivity.this, "您不能设置该角色");
						mRoleWindow.dismiss();
						return;
					}
					mPlayerRole.setText(mRoleNameList.get(arg2));
					mRole = mRoleList.get(arg2);
					mRoleWindow.dismiss();
				}
			});
			mRoleWindow.setOutsideTouchable(true);
		}
		mRoleWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * The six labels are in the same order as the codes in initRoleList. The leader code "3" has
	 * no row, so this popup can never assign it.
	 */
	private List<String> getRoleNameList() {
		if (mRoleNameList == null) {
			mRoleNameList = new ArrayList<String>();
			mRoleNameList.add("副领队");
			mRoleNameList.add("教练");
			mRoleNameList.add("财务");
			mRoleNameList.add("队长");
			mRoleNameList.add("球员");
			mRoleNameList.add("拉拉队");
		}
		return mRoleNameList;
	}
	
	/**
	 * Has to run before the role popup's click handler reads mRoleList; onCreate takes care of
	 * that.
	 */
	private void initRoleList() {
		if (mRoleList == null) {
			mRoleList = new ArrayList<String>();
			//副领队，教练，财务，队长，球员，拉拉队
			mRoleList.add("4");
			mRoleList.add("5");
			mRoleList.add("6");
			mRoleList.add("7");
			mRoleList.add("8");
			mRoleList.add("9");
		}
	}
	
	private void showSiteWindow() {
		if (mSiteWindow == null) {
			View v = View.inflate(this, R.layout.team_list_layout, null);
			mSiteWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, 800, true);
			mSiteWindow.setBackgroundDrawable(new BitmapDrawable());
			mSiteWindow.setAnimationStyle(R.style.AnimBottomSlow);
			ListView listView = (ListView) v.findViewById(R.id.team_list);
			SiteListAdapter adapter = new SiteListAdapter(this, getSiteNameList());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The label list feeds the adapter, but the stored value is the short code at
					// the same row. Row 12 shows "GK （门将）" and stores "GK".
					mPlayerSite.setText(mSiteList.get(arg2));
					mSite = mSiteList.get(arg2);
					mSiteWindow.dismiss();
				}
			});
			mSiteWindow.setOutsideTouchable(true);
		}
		mSiteWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private List<String> getSiteNameList() {
		if (mSiteNameList == null) {
			mSiteNameList = new ArrayList<>();
			mSiteNameList.add("CF    （中锋）");
			mSiteNameList.add("SS    （影锋）");
			mSiteNameList.add("RWF  （右边锋）");
			mSiteNameList.add("LWF  （左边锋）");
			mSiteNameList.add("AMF  （前腰）");
			mSiteNameList.add("CMF  （前卫）");
			mSiteNameList.add("RMF  （右前卫）");
			mSiteNameList.add("LMF  （左前卫）");
			mSiteNameList.add("DMF  （后腰）");
			mSiteNameList.add("CB    （中后卫）");
			mSiteNameList.add("RB    （右后卫）");
			mSiteNameList.add("LB    （左后卫）");
			mSiteNameList.add("GK    （门将）");
		}
		return mSiteNameList;
	}
	
	private List<String> initSiteData() {
		if (mSiteList == null) {
			mSiteList = new ArrayList<>();
			mSiteList.add("CF");
			mSiteList.add("SS");
			mSiteList.add("RWF");
			mSiteList.add("LWF");
			mSiteList.add("AMF");
			mSiteList.add("CMF");
			mSiteList.add("RMF");
			mSiteList.add("LMF");
			mSiteList.add("DMF");
			mSiteList.add("CB");
			mSiteList.add("RB");
			mSiteList.add("LB");
			mSiteList.add("GK");
		}
		return mSiteList;
	}
	
	/**
	 * teamId and playerId are always put. Number, position and role are sent only when not empty,
	 * and the leader code "3" is never sent as a role.
	 */
	private void onClickFinish() {
		Map<String, String> map = new HashMap<>();
		map.put("teamId", mTeamId);
		map.put("playerId", mPlayerId);
		if (!TextUtils.isEmpty(mNo)) {
			map.put("playerNo", mNo);
		}
		if (!TextUtils.isEmpty(mSite)) {
			map.put("playerSite", mSite);
		}
		if (!TextUtils.isEmpty(mRole) && !"3".equals(mRole)) {
			map.put("playerRole", mRole);
		}
		map.put("csrfmiddlewaretoken", Tools.getToken(this));
		// names and files are filled in the same order, so names[i] is the form field for
		// files[i]. With only the side photo set, this gives names ["playerBigPhoto"] and files
		// [mTempImage2.jpg].
		List<String> names = new ArrayList<>();
		if (!TextUtils.isEmpty(mTempPath1)) {
			names.add("playerPhoto");
		}
		if (!TextUtils.isEmpty(mTempPath2)) {
			names.add("playerBigPhoto");
		}
		List<File> files = new ArrayList<>();
		if (!TextUtils.isEmpty(mTempPath1)) {
			files.add(new File(mTempPath1));
		}
		if (!TextUtils.isEmpty(mTempPath2)) {
			files.add(new File(mTempPath2));
		}
		IMatchHttpClient.postFileList(Constants.Urls.POST_PLAYER_INFO, map, names, files, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Log.i("UpdateUserInfoActivity", "success");
				stopLoading();
				// The body is decoded with the platform default charset and then parsed into
				// BaseBean for its result check.
				String result = new String(arg2);
				// A refused edit also comes back with status 200, as a failed retCode.
				if (!Tools.isReturnSuccess(new Gson().fromJson(result, BaseBean.class))) {
					Tools.toastShort(PlayerEditActivity.this, "上传失败");
					return;
				}
				Tools.toastShort(PlayerEditActivity.this, "上传成功");
				// The result is set before finish so the calling activity receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// The activity stays open and keeps its edits, so the user can press finish again.
				Tools.toastShort(PlayerEditActivity.this, "上传失败");
				Log.i("UpdateUserInfoActivity", "faile");
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 通过uri的方式返回，
     * 会存在拿到的图片没有旋转的问题
     * @param uri 拍取或选择的图片uri
	 */
	private void clipImage(Uri uri, int Tag) {
        String mImgCacheDir = SdCardUtils.getImageCachePath(this);
        //定义裁剪图片的名称 以及路径
        File file = new File(mImgCacheDir, mCropImgName);
        DialogUtils.getPathMap().put(mCropImgName, file.getAbsolutePath());
        Intent clipIntent = new Intent();
        clipIntent.setAction("com.android.camera.action.CROP");
        clipIntent.setDataAndType(uri, "image/*");
        clipIntent.putExtra("crop", "true");
        clipIntent.putExtra("aspectX", 9998);
        clipIntent.putExtra("aspectY", 9999);
        // The crop is asked for a 400 by 400 pixel output.
        clipIntent.putExtra("outputX", 400);//输出X
        clipIntent.putExtra("outputY", 400);//输出Y
        clipIntent.putExtra("return-data", false);
        clipIntent.putExtra("scale", "true");
        clipIntent.putExtra("output", Uri.fromFile(file));
        startActivityForResult(clipIntent, Tag);
    }
	
	/**
     * 拍照的时候，对拍照获取的图片进行处理
     */
    private void onCaptureResult(String fileName, int Tag) {
        String mImgCacheDir = SdCardUtils.getImageCachePath(this);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(mImgCacheDir);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                String filePath = DialogUtils.getPathMap().get(fileName);
                int degree = CameraUtil.readPictureDegree(filePath);
                if(degree > 0){
                    BitmapFactory.Options opts = new BitmapFactory.Options();//获取缩放比例
                    // The sample size is computed against a 1200 by 1200 bound, so the bitmap
                    // decoded for rotation stays small.
                    opts.inSampleSize = ImageTools.getScaleSize(filePath, 1200, 1200);
                    Bitmap headerBitmap = BitmapFactory.decodeFile(filePath, opts);
                    Bitmap newBitmap = CameraUtil.rotateBitmap(degree, headerBitmap);
                    File file = new File(filePath);
                    if(file.exists()){
                        // The old file is removed first, and the rotated bitmap is then saved
                        // under the same path that clipImage reads.
                        file.delete();
                    }
                    BitmapUtils.saveImage(newBitmap, filePath);
                }
                File mImgCacheFile = new File(filePath);
                Uri u = Uri.fromFile(mImgCacheFile);
                clipImage(u, Tag);
            } catch (ActivityNotFoundException a) {
                Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE1:
                if(data != null){// 从相册选择
                    uri = data.getData();
                    // Some pickers return no data URI and put the location in a "data" string
                    // extra instead. That extra is parsed as the fallback.
                    if (uri == null) {//没有返回uri时，直接根据路径参数获取
                        if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                            uri = Uri.parse(data.getStringExtra("data"));
                        }
                    }
                    if(uri != null){
                        try {
                            clipImage(uri, REQUEST_CODE_CROP_IMAGE1);
                        } catch (ActivityNotFoundException a) {
                            Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
                
            case REQUEST_CODE_CAPTURE_CAMEIA1:
                if (resultCode == Activity.RESULT_OK) {//拍照
                    onCaptureResult(mImgCacheFileName1, REQUEST_CODE_CROP_IMAGE1);
                }
                break;

            case REQUEST_CODE_CROP_IMAGE1:
                if (resultCode == Activity.RESULT_OK) {//裁剪
                	// The bitmap is decoded from the shared crop file, shown, and saved again
                	// under a fixed per-photo name at quality 100. The face and side photos use
                	// different names, so both can be waiting for upload at once.
                	Bitmap bmp = BitmapFactory.decodeFile(DialogUtils.getPathMap().get(mCropImgName));
                    mFaceImg.setImageBitmap(bmp);
                    String name = "mTempImage1.jpg";
                    String path = SdCardUtils.getImageCachePath(this) + File.separatorChar;
                    ImageTools.savePhotoToSDCard(bmp, path, name, 100);
                    // Setting this path is what makes onClickFinish include the face photo.
                    mTempPath1 = path + name;
                }
                break;
                
            case REQUEST_CODE_PICK_IMAGE2:
                if(data != null){// 从相册选择
                    uri = data.getData();
                    if (uri == null) {//没有返回uri时，直接根据路径参数获取
                        if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                            uri = Uri.parse(data.getStringExtra("data"));
                        }
                    }
                    if(uri != null){
                        try {
                            clipImage(uri, REQUEST_CODE_CROP_IMAGE2);
                        } catch (ActivityNotFoundException a) {
                            Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
                
            case REQUEST_CODE_CAPTURE_CAMEIA2:
                if (resultCode == Activity.RESULT_OK) {//拍照
                    onCaptureResult(mImgCacheFileName2, REQUEST_CODE_CROP_IMAGE2);
                }
                break;

            case REQUEST_CODE_CROP_IMAGE2:
                if (resultCode == Activity.RESULT_OK) {//裁剪
                	Bitmap bmp = BitmapFactory.decodeFile(DialogUtils.getPathMap().get(mCropImgName));
                    mSiderImg.setImageBitmap(bmp);
                    String name = "mTempImage2.jpg";
                    String path = SdCardUtils.getImageCachePath(this) + File.separatorChar;
                    ImageTools.savePhotoToSDCard(bmp, path, name, 100);
                    // Setting this path is what makes onClickFinish include the side photo.
                    mTempPath2 = path + name;
                }
                break;
        }
    }
    
    /**
     * 自定义裁剪
     */
    private void circleCropImage(String imgPath, int requestCode) {
        Intent intent = new Intent(this, ClipActivity.class);
        intent.putExtra("path", imgPath);
        intent.putExtra("type", "square");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Looks up the file path for a content URI from the MediaStore DATA column. If the query
     * returns no cursor, it falls back to the URI's own path. It returns null if building the File
     * and Uri from that path throws.
     */
    private String getPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        String img_path;
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The cursor is moved to its first row before the column is read, since the column is
            // read from the current row.
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        try {
            File file = new File(img_path);
            // Passing the path through File and Uri.fromFile gives it back in file-URI path form.
            Uri fileUri = Uri.fromFile(file);
            img_path = fileUri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return img_path;
    }
}
