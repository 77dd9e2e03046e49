package com.solletra.imatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.solletra.framworks.http.bean.Area;
import com.solletra.imatch.R;

import java.util.List;

/**
 * List of provinces: the rows of CityAdapter, with the selected one on a white background and its
 * right arrow shown.
 */
public class ProvinceAdapter extends CityAdapter {

    private List<Area> mDatas;

    public ProvinceAdapter(Context c, List<Area> datas) {
        super(c, datas);
        this.mDatas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows are reused, so both states are set.
        boolean selected = mDatas.get(position).isSelected();
        view.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
        view.findViewById(R.id.ivRightArrow).setVisibility(selected ? View.VISIBLE : View.GONE);
        return view;
    }
}
