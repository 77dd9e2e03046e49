/*
 * Single-choice list of strings. The row whose position equals mSelectedIndex gets the highlight
 * colours and every other row the plain ones. Tapping a row stores its position in mSelectedIndex
 * and calls notifyDataSetChanged, so the list redraws and the highlight moves to that row.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solletra.imatch.R;

import java.util.List;

/**
 * 比分选择列表：点一行即选中，调用方读取 mSelectedIndex
 */
public class SelectorListAdapter extends BaseAdapter {

    private List<String> mDatas;
    private Context mContext;
    /**
     * 当前选中的行，默认第一行
     */
    public int mSelectedIndex = 0;

    /**
     * mSelectedIndex starts at 0 whatever the list holds; with an empty list it matches no row.
     */
    public SelectorListAdapter(Context c, List<String> datas) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selector_list, parent, false);
            holder = new ViewHolder();
            holder.tvSelectorItem = (TextView) convertView.findViewById(R.id.tvSelectorItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSelectorItem.setText(mDatas.get(position));
        // 行会复用，两种状态都要设置
        if (position == mSelectedIndex) {
            holder.tvSelectorItem.setTextColor(Color.parseColor("#2E7D32"));
            holder.tvSelectorItem.setBackgroundColor(Color.parseColor("#EEEEEE"));
        } else {
            holder.tvSelectorItem.setTextColor(Color.parseColor("#333333"));
            holder.tvSelectorItem.setBackgroundColor(Color.WHITE);
        }
        // A new listener is set on every bind because it captures the final position; keeping the
        // listener from an earlier bind would select the row's previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is only ever set from a position that was just bound, so it stays
                // within the list as long as the list does not shrink.
                mSelectedIndex = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView tvSelectorItem;
    }
}
