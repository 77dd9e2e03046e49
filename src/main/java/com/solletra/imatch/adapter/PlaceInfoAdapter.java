/*
 * Pages through candidate places for LocationActivity, one place per page, showing the name and
 * address with a select button. The button hands that page's PlaceInfo to the OnPlaceSelected
 * callback. Page views are recorded in mViewList at their position and set back to null when the
 * page is destroyed.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solletra.framworks.db.entity.PlaceInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.LocationActivity;

import java.util.ArrayList;
import java.util.List;

public class PlaceInfoAdapter extends android.support.v4.view.PagerAdapter {

    private LocationActivity mFatherActivity;
    private List<PlaceInfo> mDatas;

    /**
     * A view's index matches its page position, and slots for pages not currently created hold
     * null.
     */
    private List<View> mViewList;

    // 回调
    private OnPlaceSelected onPlaceSelected;

    public PlaceInfoAdapter(LocationActivity fatherActivity, List<PlaceInfo> datas) {
        this.mFatherActivity = fatherActivity;
        this.mDatas = datas;

        this.mViewList = new ArrayList<View>();
    }

    public void setOnPlaceSelected(OnPlaceSelected onPlaceSelected) {
        this.onPlaceSelected = onPlaceSelected;
    }

    @Override
    public int getCount() {
        // The data list is read without a null check, so it must be non-null.
        return this.mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // This slot always exists because instantiateItem pads the list up to this position before
        // storing.
        mViewList.set(position, null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View mainView = null;

            // 初始化视图
            mainView = ((LayoutInflater) mFatherActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.place_info_adapter_layout, null);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvPlaceName = (TextView) mainView.findViewById(R.id.tvPlaceName);
            viewHolder.tvPlaceAddress = (TextView) mainView.findViewById(R.id.tvPlaceAddress);
            viewHolder.btnSelect = (Button) mainView.findViewById(R.id.btnSelect);

            final PlaceInfo place = mDatas.get(position);

            // Names are numbered only when there are several places: position 0 shows "1. " before
            // the name, while a single place is shown plainly.
            if(mDatas.size() > 1) {
                viewHolder.tvPlaceName.setText(position + 1 + ". " + place.getName());
            } else {
                viewHolder.tvPlaceName.setText(place.getName());
            }

            viewHolder.tvPlaceAddress.setText(place.getAddress());

            viewHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so setOnPlaceSelected must run before a page's
                    // button can be tapped.
                    onPlaceSelected.onPlaceSelected(place);
                }
            });

            // mViewList is padded up to position so the view can be stored at its page index.
            while (mViewList.size() <= position) {
                mViewList.add(null);
            }
            mViewList.set(position, mainView);
        container.addView(mainView);

        return mainView;
    }

    public class ViewHolder {
        public TextView tvPlaceName;
        public TextView tvPlaceAddress;
        public TextView tvDistance;
        public Button btnSelect;
    }

    /**
     * 选择地点回调
     */
    public interface OnPlaceSelected {
        /**
         * Receives the PlaceInfo of the page whose button was pressed.
         */
        void onPlaceSelected(PlaceInfo place);
    }
}
