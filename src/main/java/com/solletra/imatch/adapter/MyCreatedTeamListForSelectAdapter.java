/*
 * Shows a list of MyTeam entries for picking one, each row showing only the team name. getView
 * inflates a row once, keeps its TextView in a ViewHolder stored as the row's tag, and rebinds
 * recycled rows to the team at the given position.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solletra.framworks.http.bean.MyTeam;
import com.solletra.imatch.R;

import java.util.List;

/**
 * 选择我创建的球队：队名
 */
public class MyCreatedTeamListForSelectAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied, so later changes to the caller's list are what getCount and
     * getView read next.
     */
    private List<MyTeam> mDatas;
    private Context mContext;

    public MyCreatedTeamListForSelectAdapter(Context c, List<MyTeam> datas) {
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
        // Row ids are just positions, so an id does not follow a team when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_created_team_list_for_selected_adapter_layout, parent, false);
            holder = new ViewHolder();
            holder.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyTeam team = mDatas.get(position);
        holder.tvTeamName.setText(team.getTeamName());
        return convertView;
    }

    private class ViewHolder {
        public TextView tvTeamName;
    }
}
