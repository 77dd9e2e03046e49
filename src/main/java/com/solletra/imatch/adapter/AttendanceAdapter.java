/*
 * ListView adapter that shows one player per row, with avatar and name, from a list supplied by
 * the caller. Rows are inflated once and then reused through a ViewHolder stored in each row's
 * tag.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.PlayerInMatch;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

import java.util.List;

/**
 * 比赛报名/请假/待定人员：头像和名字
 */
public class AttendanceAdapter extends BaseAdapter {

    private List<PlayerInMatch> mDatas;
    private Context mContext;

    public AttendanceAdapter(Context c, List<PlayerInMatch> datas) {
        // The list is kept by reference, so the caller's later changes show up after
        // notifyDataSetChanged.
        this.mDatas = datas;
        this.mContext = c;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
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
        // A row is inflated only when no recycled one is given; otherwise the holder saved in the
        // recycled row's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attendance_player, parent, false);
            holder = new ViewHolder();
            holder.ivPlayerHead = (SimpleDraweeView) convertView.findViewById(R.id.ivPlayerHead);
            holder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlayerInMatch player = mDatas.get(position);
        // The icon path is appended to Constants.IMGURL. Image and name are set on every bind,
        // because a recycled row still shows the previous player's data.
        holder.ivPlayerHead.setImageURI(Uri.parse(Constants.IMGURL + player.getPlayerIcon()));
        holder.tvPlayerName.setText(player.getPlayerName());
        return convertView;
    }

    private class ViewHolder {
        public SimpleDraweeView ivPlayerHead;
        public TextView tvPlayerName;
    }
}
