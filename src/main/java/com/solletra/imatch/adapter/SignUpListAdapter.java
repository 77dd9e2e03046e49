/*
 * Shows each JoinerInfo as a Fresco SimpleDraweeView avatar. getView reuses row views through a
 * ViewHolder kept on the row's tag and loads each image from Constants.IMGURL followed by the
 * joiner's header image path.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.JoinerInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

import java.util.List;

/**
 * 约球已报名球员的头像
 */
public class SignUpListAdapter extends BaseAdapter {

    private List<JoinerInfo> mDatas;
    private Context mContext;

    public SignUpListAdapter(Context c, List<JoinerInfo> datas) {
        this.mDatas = datas;
        this.mContext = c;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_up_player, parent, false);
            holder = new ViewHolder();
            holder.ivJoinerHead = (SimpleDraweeView) convertView.findViewById(R.id.ivJoinerHead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JoinerInfo joiner = mDatas.get(position);
        // The path is appended to IMGURL as is: a path "u/7.jpg" gives URL + "media/u/7.jpg", and
        // a null path becomes the text "null". Setting a new URI on a recycled view replaces the
        // previous player's image.
        holder.ivJoinerHead.setImageURI(Uri.parse(Constants.IMGURL + joiner.getUserHeaderImg()));
        return convertView;
    }

    private class ViewHolder {
        public SimpleDraweeView ivJoinerHead;
    }
}
