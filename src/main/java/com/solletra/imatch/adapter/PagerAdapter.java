/*
 * Pages through photos full screen, with one zoomable PhotoView and a progress bar per page. Each
 * page loads its image by URL through Universal Image Loader and calls an optional listener when
 * the photo is tapped. Page views are kept in an array indexed by position, filled in
 * instantiateItem and cleared in destroyItem.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solletra.framworks.http.bean.PhotoInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.widget.photo.zoom.PhotoView;
import com.solletra.imatch.widget.photo.zoom.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PagerAdapter extends android.support.v4.view.PagerAdapter{

    /**
     * Sized once in the constructor from the data list, and indexed by page position.
     */
    private View[] views;
    private List<PhotoInfo> mData;
    private Activity mCtx;

    private OnPhotoClickListener mClickListener;
    ImageLoaderConfiguration imageLoaderConfiguration;
    ImageLoader imageLoader;

    public PagerAdapter(Activity ctx, List<PhotoInfo> data){
        mData = data;
        mCtx = ctx;
        views = new View[mData.size()] ;
        // Initialises the shared ImageLoader singleton with a default configuration before any
        // page loads.
        imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(mCtx);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfiguration);

    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // Removes the view stored for this position rather than the object argument; the two are
        // the same view because instantiateItem returns it.
        container.removeView(views[position]);
        views[position] = null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return (view==object);
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position){
        LayoutInflater inflater=(LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pager_item_preview, null);

        final PhotoView image = (PhotoView)view.findViewById(R.id.ivImage);
        final ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress);
        // The spinner stays visible until a matching bitmap arrives.
        progress.setVisibility(View.VISIBLE);

        PhotoInfo photoInfo = mData.get(position);
        // The full-size photo path is appended to Constants.IMGURL.
        final String imageUrl = Constants.IMGURL +  photoInfo.getPhoto() ;

        imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Only a load whose URI matches this page's URL updates the page; the bitmap is
                // also kept as the image's tag.
                if(imageUrl.equals(imageUri)){
                    image.setImageBitmap(loadedImage);
                    progress.setVisibility(View.GONE);
                    image.setTag(loadedImage);
                }
            }
        });

        image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Taps are ignored until a listener is set.
                if (mClickListener != null){
                    mClickListener.onPhotoClick();
                }
            }
        });
        views[position]=view;
        container.addView(view);
        return view;
    }

    public void setPhotoClickListener(OnPhotoClickListener listener){
        mClickListener = listener;
    }

    public interface OnPhotoClickListener{
        void onPhotoClick();
    }

}
