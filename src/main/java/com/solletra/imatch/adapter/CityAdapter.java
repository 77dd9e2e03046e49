/*
 * Lists area names from a List<Area> in a plain adapter view. Recycled rows are reused through a
 * holder stored in each row's tag, and the right arrow is hidden on every row.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.framworks.http.bean.Area;
import com.solletra.imatch.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {


    private List<Area> mDatas;
    private Context mContext;
    /**
     * Reassigned at the start of every getView, so it carries no state from one row to the next.
     */
    ViewHolder holder = null;


    public CityAdapter(Context c, List<Area> datas) {
        this.mDatas = datas;
        this.mContext = c;

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Area, so code that needs the object must take it
        // from the list by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so layout parameters declared on the layout's root are not
            // applied.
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
        // Hidden on every row, including recycled ones.
        holder.ivRightArrow.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        public TextView tvAreaName;
        public ImageView ivRightArrow;
    }


}
