/*
 * Previews photos full-screen in a swipeable pager and lets the user toggle each one into or out
 * of the shared selection Bimp.tempPhotoBitmap, capped at PublicWay.num. onCreate picks the source
 * from the intent. When type is "selected" it uses the current selection; otherwise folderPosition
 * 0 combines every album in AlbumActivity.mDatasFolders, and any other value picks album
 * folderPosition - 1. MyPageAdapter inflates one PhotoView page per item and loads its image
 * through a BitmapCache, while the page-change listener keeps curPosition, the title counter and
 * the toggle in step. Selection changes go straight to the shared list, and the finish button only
 * returns RESULT_OK.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solletra.imatch.R;
import com.solletra.imatch.util.UmengEvent;
import com.solletra.imatch.widget.photo.util.Bimp;
import com.solletra.imatch.widget.photo.util.BitmapCache;
import com.solletra.imatch.widget.photo.util.ImageBucket;
import com.solletra.imatch.widget.photo.util.ImageItem;
import com.solletra.imatch.widget.photo.util.PublicWay;
import com.solletra.imatch.widget.photo.zoom.PhotoView;
import com.solletra.imatch.widget.photo.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends BaseActivity{

	/**
	 * Index into mDatas of the page on screen; the toggle and title read it, so it must follow the
	 * pager.
	 */
	private int curPosition=0;// 正在看的是那一个， 指数
    /**
     * 0 means all albums combined; n means album n-1.
     */
    private int folderPosition=0;//查看第几个文件夹的
	private Context mContext;
	private Button send_bt;
	private Intent intent;
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> drr = new ArrayList<String>();
	public List<String> del = new ArrayList<String>();
    /**
     * A separate list filled with addAll, so toggling items out of the shared selection while
     * previewing it does not remove pages.
     */
    private ArrayList<ImageItem> mDatas;
    private String mType;
	 private ViewPagerFixed pager;
	private MyPageAdapter adapter;
	private TextView positionTextView;
	private TextView tvTitle;
	private ToggleButton toggle_button;
	private Button btnSelectFinish;
	private ImageView ivBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
        mContext=this;
		intent = getIntent();
		curPosition = intent.getIntExtra("position", 0);
        folderPosition = intent.getIntExtra("folderPosition", 0);
        mType=intent.getStringExtra("type");
        mDatas=new ArrayList<ImageItem>();
        if("selected".equals(mType)){
            mDatas.addAll(Bimp.tempPhotoBitmap);
        }else{
            List<ImageBucket> allImageBuckets=AlbumActivity.mDatasFolders;
            if(folderPosition==0){
                // Albums are concatenated in order. For example, albums of 3 and 5 images give
                // positions 0 to 7, and position 4 is the second image of the second album.
                int size=allImageBuckets.size();
                for(int i=0;i<size;i++){
                    mDatas.addAll(allImageBuckets.get(i).imageList);
                }
            }else{
                // Offset by one because 0 is reserved for the combined view.
                mDatas.addAll(allImageBuckets.get(folderPosition - 1).imageList);
            }
        }
        // Must run before the listener below and isShowOkBt, which both use btnSelectFinish.
        initViews();
		btnSelectFinish.setOnClickListener(new GallerySendListener());

		isShowOkBt();
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		adapter = new MyPageAdapter(mDatas);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageChangeListener);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
		pager.setCurrentItem(curPosition);


		// An out-of-range start position falls back to 0 and reports an exception event tagged
		// GALLY_INDEX_ERROR instead of indexing mDatas.
		if(curPosition>=mDatas.size()){
            curPosition=0;
            Map<String, String> map = new HashMap<String, String>();
            map.put("TAG", "GALLY_INDEX_ERROR");
            UmengEvent.onCodeException(mContext, map);
        }else{
            // The toggle starts checked when the shown item is already in the selection; contains
            // matches items through equals.
            if(Bimp.tempPhotoBitmap.contains(mDatas.get(curPosition))){
                toggle_button.setChecked(true);
            }else{
                toggle_button.setChecked(false);
            }
        }
	}


	/**
	 * InitViews
	 */
	private void initViews() {
        btnSelectFinish = (Button)findViewById(R.id.btnSelectFinish);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
		toggle_button = (ToggleButton) findViewById(R.id.toggle_button);
        btnSelectFinish.setVisibility(View.VISIBLE);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // The counter is 1-based, e.g. position 2 of 8 shows 3/8.
        tvTitle.setText("预览("+(curPosition+1)+"/"+ mDatas.size()+")");
        toggle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped the toggle. If it became checked while the
                // selection is full, it is flipped back, so this screen cannot grow the selection
                // past PublicWay.num.
                if (toggle_button.isChecked() && Bimp.tempPhotoBitmap.size() >= PublicWay.num) {
                    toggle_button.setChecked(false);
                } else if (toggle_button.isChecked()) {
                    Bimp.tempPhotoBitmap.add(mDatas.get(curPosition));
                } else {
                    // Unchecking removes the item from the shared selection at once, with no
                    // confirmation.
                    Bimp.tempPhotoBitmap.remove(mDatas.get(curPosition));
                }
                isShowOkBt();
            }
        });


	}
    /**
     * Refreshes the count label, e.g. 3 of 9 shows 完成(3/9); the button stays enabled even with
     * nothing selected.
     */
    public void isShowOkBt(){
        btnSelectFinish.setText("完成(" + Bimp.tempPhotoBitmap.size() + "/"+ PublicWay.num + ")");
        btnSelectFinish.setClickable(true);
        btnSelectFinish.setAlpha(1.0f);
    }

	// 加载PagerAdapter
	class MyPageAdapter extends PagerAdapter {
        private ArrayList<ImageItem> datas;
        /**
         * Page views by position, sized once from the list; an entry is null until instantiated
         * and again after destroyItem.
         */
        private View[] views;
        BitmapCache cache;
        public MyPageAdapter(ArrayList<ImageItem> datas){
            this.datas=datas;
            views=new View[datas.size()];
            cache = new BitmapCache();
        }
		// 得到size
		@Override
		public int getCount() {
			return datas.size();
		}

		// getItemPosition
		@Override
		public int getItemPosition(Object object) {
			return datas.indexOf(object);
		}

		// destroyItem
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view stored for that position and drops the reference so the page can be
			// collected.
			container.removeView(views[position]);
            views[position]=null;
		}

		// finishUpdate
		@Override
		public void finishUpdate(View container) {
		}

		// instantiateItem
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater mInflater=(LayoutInflater)mContext.getSystemService("layout_inflater");
            View view=mInflater.inflate(R.layout.image_preview_view,null);
			PhotoView ivImage=(PhotoView) view.findViewById(R.id.ivImage);
            ImageItem item= datas.get(position);
            // Loads the image from its file path through the cache; the callback puts the bitmap
            // on the view it receives.
            cache.displaySourceBmp(ivImage,
                    item.imagePath,new BitmapCache.ImageCallback(){
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                    imageView.setImageBitmap(bitmap);
                }
            });
			// The view itself is returned as the page key, which isViewFromObject matches by
			// identity.
			views[position]=view;
			container.addView(view);
			return view;
		}

		// isViewFromObject
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			curPosition = arg0;

            tvTitle.setText("预览(" + (curPosition + 1) + "/" + mDatas.size() + ")");
            // Keeps the toggle in line with the selection for the newly shown item.
            if (Bimp.tempPhotoBitmap.contains(mDatas.get(curPosition))) {
                toggle_button.setChecked(true);
            } else {
                toggle_button.setChecked(false);
            }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private class GallerySendListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only signals completion; the selection itself lives in the shared list, not in a
			// result intent.
			GalleryActivity.this.setResult(RESULT_OK);
			finish();
		}

	}
}
