/*
 * Shows up to five liker avatars in a grid, each cell a square sized so that five fit across the
 * window. The constructor trims the given list to five entries. getView inflates a row or reuses a
 * tagged holder, sizes the cell and loads the avatar from Constants.IMGURL plus the stored path.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.LikeInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.application.BaseApplication;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

public class FavorGridAdapter extends BaseAdapter {
    List<LikeInfo> mData;
    private Activity mCtx;

    public FavorGridAdapter(Activity ctx, List<LikeInfo> data) {
        mCtx = ctx;
        mData = data;
        // The trim works on the caller's own list, because mData is the same reference. With 8
        // likes, indices 7, 6 and 5 are removed, leaving 5 in both places.
        if (mData.size() > 5) {
            // keep only the first five entries, removing from the end
            for (int i = mData.size() - 1; i >= 5; i--) {
                mData.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position reports a null item and id 0. Only getView reads the data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mCtx, R.layout.item_favor_grid, null);
            holder = new ViewHolder();
            holder.photo = (SimpleDraweeView) view.findViewById(R.id.item_photo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LikeInfo info = mData.get(i);

        int mleft = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.photo_left);
        int mRight = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.photo_right);
        // The width is recomputed on every call. With a 1080 px window, 30 px margins on each side
        // and a 60 px converted 20dp gap, each cell would be (1080 - 30 - 30 - 60) / 5 = 192 px
        // square.
        int width = (Tools.getWindowWidth(mCtx) - mleft - mRight - Tools.dip2px(mCtx, 20.0F)) / 5;

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, width);
        view.setLayoutParams(param);

        holder.photo.setImageURI(Uri.parse(Constants.IMGURL + info.getUserHeadImg()));

        return view;
    }

    class ViewHolder {
        SimpleDraweeView photo;
    }
}
