package com.solletra.imatch.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.PhotoInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    /**
     * The constructor always replaces this default.
     */
    private int mType = 3;
    public int TYPE_ONE = 1;
    public int TYPE_THREE = 3;
    private Activity mCtx;

    List<PhotoInfo> mData;

    public PhotoGridAdapter(Activity ctx, List<PhotoInfo> data , int type){
        mCtx = ctx;
        mData = data;
        mType = type;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; getView reads rows from mData by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mCtx, R.layout.item_photo_grid, null);
            holder = new ViewHolder();
            holder.photo = (SimpleDraweeView)convertView.findViewById(R.id.item_photo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoInfo info = mData.get(position);
        // The side margins are used only in the three-column branch.
        int mleft = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.photo_left);
        int mRight = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.photo_right);
        if (mType == TYPE_ONE){
            int width = Tools.getWindowWidth(mCtx) - Tools.dip2px(mCtx,14);
            float height = width;
            // When either dimension is 0 the cell stays square; otherwise, for a 800x600 photo at
            // width 1000, height = 600 / 800 * 1000 = 750.
            if (info.getHeight() != 0&& info.getWidth() != 0){
               height = (float)info.getHeight() / info.getWidth() * width;
            }

            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width,(int)height);
            convertView.setLayoutParams(param);
            holder.photo.setImageURI(Uri.parse(Constants.IMGURL + info.getPhoto()));
        }else {
            // With integer division, a 1080px window, 30px of margins and 24dp at 72px give (1080
            // - 30 - 72) / 3 = 326px per square cell.
            int width = (Tools.getWindowWidth(mCtx) - mleft - mRight - Tools.dip2px(mCtx,24))/3;
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width,width);
            convertView.setLayoutParams(param);
            // The grid cells load the thumbnail path, while the single-column branch loads the
            // full photo.
            holder.photo.setImageURI(Uri.parse(Constants.IMGURL + info.getThumb()));
        }

        return convertView;
    }

    class ViewHolder{

        SimpleDraweeView photo;
    }
}
