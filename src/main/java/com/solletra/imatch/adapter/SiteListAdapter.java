/*
 * Single-column list of plain strings, each shown in one TextView; YesOrNoAdapter reuses it
 * unchanged. Rows are recycled through a ViewHolder kept on the row's tag, so each bind only
 * resets the text.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solletra.imatch.R;

import java.util.List;

/**
 * 弹出框中的单选列表：每行一个选项文字
 */
public class SiteListAdapter extends BaseAdapter {

    private List<String> mDatas;
    private Context mContext;

    /**
     * The caller's list is held by reference and must not be null, since getCount calls size() on
     * it.
     */
    public SiteListAdapter(Context c, List<String> datas) {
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
        // Ids are positions, matching the index getItem uses.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_site_list, parent, false);
            holder = new ViewHolder();
            holder.tvSiteName = (TextView) convertView.findViewById(R.id.tvSiteName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSiteName.setText(mDatas.get(position));
        return convertView;
    }

    private class ViewHolder {
        public TextView tvSiteName;
    }
}
