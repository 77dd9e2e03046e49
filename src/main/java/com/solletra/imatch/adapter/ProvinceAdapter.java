package com.solletra.imatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.framworks.http.bean.Area;
import com.solletra.imatch.R;

import java.util.List;

/**
 * List of provinces. The selected one is on a white background with the right arrow shown.
 */
public class ProvinceAdapter extends BaseAdapter {


    private List<Area> mDatas;
    private Context mContext;
    ViewHolder holder = null;


    public ProvinceAdapter(Context c, List<Area> datas) {
        this.mDatas = datas;
        this.mContext = c;

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.area_adapter_layout, null);
            holder = new ViewHolder();
            holder.tvAreaName = (TextView) convertView.findViewById(R.id.tvAreaName);
            holder.ivRightArrow = (ImageView) convertView.findViewById(R.id.ivRightArrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        Area area = mDatas.get(position);
        holder.tvAreaName.setText(area.getName());
        // Rows are reused, so both states are set.
        if (area.isSelected()) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.ivRightArrow.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            holder.ivRightArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tvAreaName;
        public ImageView ivRightArrow;
    }


}
