/*
 * Full-screen pager of lineup photos that opens at a given player and lets the user swipe between
 * players. onCreate builds a ViewPager backed by an anonymous PagerAdapter, which inflates one
 * page per PlayerLineUp and loads Constants.IMGURL plus that player's header image path. The page
 * listener keeps mIndex on the visible page, so a caller can read the last viewed position through
 * getmIndex after the dialog closes. Tapping a photo dismisses the dialog.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.framworks.http.bean.PlayerLineUp;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class RefereeCheckPlayerBigImgDialog extends Dialog {

    private List<PlayerLineUp> mDatas;
    private Context mContext;

    /**
     * Position in mDatas, from 0 to size minus 1. It starts as the constructor's index and then
     * follows page selection.
     */
    private int mIndex;

    public int getmIndex() {
        return mIndex;
    }

    private PagerAdapter mAdapter;
    private ViewPager viewPager;

    public RefereeCheckPlayerBigImgDialog(Context context,List<PlayerLineUp> datas, int index) {
        super(context,R.style.dialog_style);
        this.mDatas = datas;
        this.mIndex = index;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referee_check_player_big_img_dialog_layout);

        initViewPager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initPagerAdapter();
        viewPager.setAdapter(mAdapter);
        // Called after setAdapter because the pager can only move to a page once it knows the page
        // count.
        viewPager.setCurrentItem(mIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the page count keeps every built page alive, so swiping back does not
        // rebuild a page or reload its photo. With 12 players the limit is 12, more than any page
        // has neighbours on either side.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());
    }


    private void initPagerAdapter() {
        mAdapter = new PagerAdapter() {

            private List<View> mViewList = new ArrayList<>();
            private ImageView ivPlayerBigImg;
            private TextView tvPlayerInfo;

            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent because the method attaches the view to the container
                // itself at its end. The returned view is also the object that isViewFromObject
                // compares by identity.
                View view = mLayoutInflater.inflate(R.layout.referee_check_player_bigimg_pager_item_layout, null);

                ivPlayerBigImg = (ImageView) view.findViewById(R.id.ivPlayerBigImg);

                PlayerLineUp player = mDatas.get(position);
                // Plain string join: the player's path is appended directly to Constants.IMGURL
                // with no separator added.
                ivPlayerBigImg.setImageURI(Uri.parse(Constants.IMGURL + player.getBattleHeaderImg()));
                String playerNameNumber = player.getPlayerNo() + "号\t\t\t" + player.getPlayerName();
                ivPlayerBigImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });


                mViewList.add(view);
                container.addView(view);
                return view;
            }
        };
    }
}
