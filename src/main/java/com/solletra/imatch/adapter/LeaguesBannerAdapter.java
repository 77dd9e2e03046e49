/*
 * Supplies the pages of a news banner ViewPager, one page per MatchNews, each showing the news
 * image and opening NewsActivity with its url when tapped. instantiateItem adds the inflated page
 * to the container and returns that same View as the page key. isViewFromObject matches that key
 * by identity, and destroyItem removes it.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.MatchNews;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.NewsActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class LeaguesBannerAdapter extends PagerAdapter {
    private List<MatchNews> mDatas;
    private Context mContext;

    /**
     * Replaces the list only. The ViewPager sees the new count after the caller calls
     * notifyDataSetChanged.
     */
    public void setmDatas(List<MatchNews> mDatas) {
        this.mDatas = mDatas;
    }

    public LeaguesBannerAdapter(Context context, List<MatchNews> leagueForBannerList) {
        mContext = context;
        mDatas = leagueForBannerList;
        // A null list becomes an empty one, so getCount can call size directly.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // With an empty list, nothing is inflated or added, and null is returned.
        if (mDatas != null && mDatas.size() != 0) {
            view = View.inflate(mContext, R.layout.banner_item2, null);
            SimpleDraweeView frescoIvLeaguesShow = (SimpleDraweeView) view.findViewById(R.id.frescoIvLeaguesShow);
            final MatchNews leagueForBanner = mDatas.get(position);
            String leagueImgUrl = leagueForBanner.getNewsImg();
            // The image is requested only for a non-blank path, which is appended to
            // Constants.NewsURL. Otherwise no image URI is set.
            if (leagueImgUrl != null && leagueImgUrl.trim().length() > 0) {
                frescoIvLeaguesShow.setImageURI(Uri.parse(Constants.NewsURL
                        + leagueImgUrl));
            }
            View.OnClickListener onLeagueClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty news url shows a toast instead of opening NewsActivity.
                    if (leagueForBanner.getNewsUrl() != null && !leagueForBanner.getNewsUrl().equals("")){
                        Intent intent = new Intent(mContext,NewsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url",leagueForBanner.getNewsUrl());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else {
                        Tools.toast(mContext,"暂无新闻");
                    }
                }
            };
            final RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
            rlContainer.setOnClickListener(onLeagueClickListener);
            // dim the banner slightly while it is pressed
            rlContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            rlContainer.setAlpha(0.93f);
                            break;
                        case MotionEvent.ACTION_UP:
                            rlContainer.setAlpha(1);
                            break;
                    }
                    // Returning false leaves the touch unconsumed, so the click listener on
                    // rlContainer still fires after the alpha change.
                    return false;
                }
            });
            // The page must be added here, because destroyItem later removes the same View
            // returned below.
            container.addView(view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when both are the same object, since instantiateItem returns
        // the page View itself.
        boolean re = false;
        if (object != null && object instanceof View) {
            View localView = (View) object;
            if (view == localView)
                re = true;
        }
        return re;
    }
}
