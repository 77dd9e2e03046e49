/*
 * Shows photos full screen in a pager, with a counter, an optional caption and a menu of photo
 * actions. The photo list comes from a static field that the caller fills through setData before
 * starting the activity. The intent extras give the starting index, team, type, player and
 * operator flag. Swiping updates mCurIndex, and that index decides which photo the counter,
 * caption, save, delete and set-cover actions use. Delete and set-cover each post through their
 * own GsonRequestManager, and the result is only shown as a toast. Saving downloads the image with
 * Universal Image Loader and writes it to the image cache directory. Tapping a photo fades the top
 * and bottom bars out or back in.
 */
package com.solletra.imatch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.PhotoInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.PagerAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.photo.zoom.ViewPagerFixed;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirclePreviewActivity extends BaseActivity implements PagerAdapter.OnPhotoClickListener {

    private ViewPagerFixed mPager;
    private PagerAdapter mAdapter;
    private TextView mIndex;
    /**
     * Static, so the launching screen can pass the list without an intent; initView reads it
     * during onCreate, so setData has to come first.
     */
    public static List<PhotoInfo> mData;

    private RelativeLayout mTopLayout;
    private RelativeLayout mBottomLayout;

    /**
     * Zero-based position of the shown photo. It starts from the "index" extra (default 0) and is
     * updated by pageChangeListener.
     */
    private int mCurIndex;

    private ImageView mBack;
    private ImageView mOperate;
    private PopupWindow mPop;
    private LinearLayout mParent;

    private String mTeamId;
    private String mPlayerId;
    private TextView mPhotoInfo;
    /**
     * Type 1 turns on the uploader/date caption and, for operators, the set-as-cover button.
     */
    private int mType;
    private boolean mIsOperator;

    //隐藏显示动画
    private boolean mIsShow = true;

    public static void setData(List<PhotoInfo> data) {
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_preview);
        // The extras are read before initView, because initView uses mCurIndex and mType.
        mCurIndex = getIntent().getIntExtra("index", 0);
        mTeamId = getIntent().getStringExtra("teamId");
        mType = getIntent().getIntExtra("type", 0);
        mPlayerId = getIntent().getStringExtra("playerId");
        mIsOperator = getIntent().getBooleanExtra("isOperator", false);
        initView();
    }

    private void initView() {
        mPhotoInfo = (TextView) findViewById(R.id.photo_info);
        mIndex = (TextView) findViewById(R.id.index);
        mPager = (ViewPagerFixed) findViewById(R.id.gallery);
        mAdapter = new PagerAdapter(CirclePreviewActivity.this, mData);
        mPager.setAdapter(mAdapter);
        mAdapter.setPhotoClickListener(this);
        mPager.setOnPageChangeListener(pageChangeListener);
        mPager.setCurrentItem(mCurIndex);
        mBack = (ImageView) findViewById(R.id.ivBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CirclePreviewActivity.this.finish();
            }
        });
        if (mData != null && mData.size() > 0) {
            // The counter is one-based: index 2 of a 5-photo list shows "3/5". Nothing is shown
            // when the list is null or empty.
            mIndex.setText(mCurIndex + 1 + "/" + mData.size());
        }
        mOperate = (ImageView) findViewById(R.id.operation);
        mOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperateWindow();
            }
        });
        // The caption is shown only for type 1; for other types the view is GONE.
        if (mData != null && mType == 1) {
            mPhotoInfo.setVisibility(View.VISIBLE);
            mPhotoInfo.setText(mData.get(mCurIndex).getPlayerName() + "\n上传时间：" + mData.get(mCurIndex).getDate());
        } else {
            mPhotoInfo.setVisibility(View.GONE);
        }
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
    }

    private void showOperateWindow() {
        // The popup is built only on first use. Button visibility is decided at that moment and
        // kept for every later opening.
        if (mPop == null) {
            mPop = new PopupWindow(this);
            View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
            mParent = (LinearLayout) view.findViewById(R.id.parent);
            mPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // An empty background, together with focusable and outside-touchable, lets a touch
            // outside the popup dismiss it.
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setContentView(view);
            Button btnTakePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
            btnTakePhoto.setText("设为封面");
            // Set-as-cover is offered only to operators viewing type 1 photos.
            if(mIsOperator && mType == 1){
                btnTakePhoto.setVisibility(View.VISIBLE);
            }else{
                btnTakePhoto.setVisibility(View.GONE);
            }
            Button btnChoosePhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            btnChoosePhoto.setText("保存到本地");
            Button btnCancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            Button btnDel = (Button) view.findViewById(R.id.item_delete);
            // Delete is hidden unless the viewer is an operator or mPlayerId is non-empty and
            // equals the logged-in player's id. For example, a non-operator with a null playerId
            // extra never sees it.
            if (!mIsOperator && (TextUtils.isEmpty(mPlayerId) || !mPlayerId.equals(Tools.getPlayerId(this)))) {
                btnDel.setVisibility(View.GONE);
            } else {
                btnDel.setVisibility(View.VISIBLE);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPop.dismiss();
                        // The popup closes first, and the delete request is sent only after the
                        // confirmation dialog's OK.
                        final ConfirmDialog dialog = new ConfirmDialog(CirclePreviewActivity.this, "确定要删除该照片吗");
                        dialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteCurPhoto();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }

            btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIndex();
                    mPop.dismiss();
                }
            });
            btnChoosePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePhoto();
                    mPop.dismiss();
                }
            });
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.dismiss();
                }
            });

            mPop.setAnimationStyle(R.style.AnimBottom);
        }
        mPop.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    private void savePhoto() {
        if (mData != null) {
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                    .createDefault(this);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(configuration);
            // The download URL is Constants.IMGURL followed by the current photo's path. Loading
            // is asynchronous, so the file is written in the completion callback.
            String uri = Constants.IMGURL + mData.get(mCurIndex).getPhoto();
            imageLoader.loadImage(uri, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    String filePath = SdCardUtils.getImageCachePath(CirclePreviewActivity.this) + File.separatorChar;
                    // The file name comes from the current time in milliseconds, so each save
                    // creates a new file instead of overwriting.
                    String fileName = "" + System.currentTimeMillis() + ".jpeg";
                    if (BitmapUtils.saveImage(CirclePreviewActivity.this, loadedImage, filePath, fileName)) {
                        Tools.toastLong(CirclePreviewActivity.this, "图片已保存到目录" + filePath + "下");
                    } else {
                        Tools.toastShort(CirclePreviewActivity.this, "保存失败");
                    }
                }
            });

        }
    }

    private void deleteCurPhoto() {
        Map<String, String> params = new HashMap<String, String>();
        // The current photo is targeted, and the id sent is the logged-in player's, not the
        // mPlayerId extra.
        params.put("photoId", mData.get(mCurIndex).getPhotoId());
        params.put("playerId", Tools.getPlayerId(CirclePreviewActivity.this));
        params.put("csrfmiddlewaretoken", Tools.getToken(this));
        // A dedicated callback handles only this request, so the tag passed to post below is not
        // checked. Success or failure is only shown as a toast.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                if (parsedGSON != null) {
                    if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                        Tools.toastShort(CirclePreviewActivity.this, "操作成功");
                    } else {
                        Tools.toastShort(CirclePreviewActivity.this, "操作失败");
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toastShort(CirclePreviewActivity.this, "操作失败");
            }
        });

        gsonRequestManager.post(Constants.Urls.DELETE_TEAM_PHOTO, params, 1826, BaseBean.class);
    }

    /**
     * Asks the server to make the current photo the cover of team mTeamId. Nothing is sent when
     * the photo list is null.
     */
    private void setIndex() {
        if (mData != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("photoId", mData.get(mCurIndex).getPhotoId());
            params.put("teamId",mTeamId);
            params.put("csrfmiddlewaretoken", Tools.getToken(this));
            GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                @Override
                public <T> void successResponse(T parsedGSON, int tag) {
                    if (parsedGSON != null) {
                        if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                            Tools.toastShort(CirclePreviewActivity.this, "操作成功");
                        } else {
                            Tools.toastShort(CirclePreviewActivity.this, "操作失败");
                        }
                    }
                }

                @Override
                public void errorResonse(String retmeg, int tag) {
                    Tools.toastShort(CirclePreviewActivity.this, "操作失败");
                }
            });
            gsonRequestManager.post(Constants.Urls.SET_INDEX, params, 1827, BaseBean.class);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps mCurIndex in step with the pager, so the menu actions act on the photo now on
            // screen.
            mCurIndex = arg0;
            if (mData != null) {
                mIndex.setText(mCurIndex + 1 + "/" + mData.size());
                // The caption text is updated for every type; for types other than 1 the view
                // stays GONE, so it is not shown.
                mPhotoInfo.setText(mData.get(mCurIndex).getPlayerName() + "\n上传时间：" + mData.get(mCurIndex).getDate());
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onPhotoClick() {
        // Hiding starts the fade and then sets the bars to GONE. Showing makes them VISIBLE first
        // so the fade-in can be seen.
        if (mIsShow) {
            setHideAnimation(mTopLayout, 400);
            setHideAnimation(mBottomLayout, 400);
            mTopLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mIsShow = false;
        } else {
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            setShowAnimation(mTopLayout, 400);
            setShowAnimation(mBottomLayout, 400);
            mIsShow = true;
        }
    }

    /**
     * 顶部和底部View隐藏动画
     */
    private void setHideAnimation(View view, int duration) {

        // A null view or a negative duration skips the animation.
        if (null == view || duration < 0) {
            return;
        }
        AlphaAnimation mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        // Fill-after keeps the view at its final alpha once the animation ends, so a hidden bar
        // stays transparent until the show animation runs.
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
    }

    /**
     * 顶部和底部View显示动画
     */
    private void setShowAnimation(View view, int duration) {
        // Same guard as the hide animation: a null view or a negative duration does nothing.
        if (null == view || duration < 0) {
            return;
        }
        AlphaAnimation mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        // Fill-after keeps the bar fully opaque after the fade-in ends.
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

}
