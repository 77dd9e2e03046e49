/*
 * Lists a team's honours: each TeamGloryInfo row shows getCup() and getTitle() in two TextViews.
 * Views are inflated once per row and cached in a ViewHolder on the row's tag; later binds only
 * replace the two texts.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solletra.framworks.http.bean.TeamGloryInfo;
import com.solletra.imatch.R;

import java.util.List;

/**
 * 球队荣誉：赛事名称和所获名次
 */
public class TeamGloryAdapter extends BaseAdapter {

    private List<TeamGloryInfo> mDatas;
    private Context mContext;

    /**
     * The list is kept by reference and read on every getCount and getView call, so it must stay
     * non-null.
     */
    public TeamGloryAdapter(Context c, List<TeamGloryInfo> datas) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_glory, parent, false);
            holder = new ViewHolder();
            holder.tvGloryCup = (TextView) convertView.findViewById(R.id.tvGloryCup);
            holder.tvGloryTitle = (TextView) convertView.findViewById(R.id.tvGloryTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind; skipping one would leave a recycled row showing the
        // previous entry's value.
        TeamGloryInfo glory = mDatas.get(position);
        holder.tvGloryCup.setText(glory.getCup());
        holder.tvGloryTitle.setText(glory.getTitle());
        return convertView;
    }

    private class ViewHolder {
        public TextView tvGloryCup;
        public TextView tvGloryTitle;
    }
}
