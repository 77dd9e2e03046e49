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
 * 赛制选择（几人制）列表
 */
public class LeagueFormatAdapter extends BaseAdapter {

    private List<String> mDatas;
    private Context mContext;

    public LeagueFormatAdapter(Context c, List<String> datas) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_choice, parent, false);
            holder = new ViewHolder();
            holder.tvChoice = (TextView) convertView.findViewById(R.id.tvChoice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvChoice.setText(mDatas.get(position));
        return convertView;
    }

    private class ViewHolder {
        public TextView tvChoice;
    }
}
