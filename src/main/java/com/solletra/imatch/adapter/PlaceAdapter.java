/*
 * Lists PlaceInfo search results, binding each row's name and address to two TextViews. Rows are
 * inflated once and their views kept in a ViewHolder on the row's tag, so a recycled row skips
 * findViewById and only has its two texts replaced.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solletra.framworks.db.entity.PlaceInfo;
import com.solletra.imatch.R;

import java.util.List;

/**
 * 地点搜索结果：名称和地址
 */
public class PlaceAdapter extends BaseAdapter {

    private List<PlaceInfo> mDatas;
    private Context mContext;

    public PlaceAdapter(Context c, List<PlaceInfo> datas) {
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
        // convertView is null only when the list has no recycled row to offer; the layout is then
        // inflated against parent without attaching it, so its layout params still apply.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_place_search, parent, false);
            holder = new ViewHolder();
            holder.tvPlaceName = (TextView) convertView.findViewById(R.id.tvPlaceName);
            holder.tvPlaceAddress = (TextView) convertView.findViewById(R.id.tvPlaceAddress);
            convertView.setTag(holder);
        } else {
            // A recycled row always went through the branch above, so its tag holds this adapter's
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        PlaceInfo place = mDatas.get(position);
        holder.tvPlaceName.setText(place.getName());
        holder.tvPlaceAddress.setText(place.getAddress());
        return convertView;
    }

    private class ViewHolder {
        public TextView tvPlaceName;
        public TextView tvPlaceAddress;
    }
}
