/*
 * Shows the league's ranking page in a WebView, loaded once when the view is first built from
 * RankWebURL and the league id.
 */
package com.solletra.imatch.fragment.datasubfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.BaseFragment;

/**
 * 联赛数据：积分榜网页（与分享的地址相同：RankWebURL?id=联赛id）
 */
public class DataSubFragment extends BaseFragment {

    private WebView wvLeagueData;
    private String leagueId;

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_league_data_sub, null);
        wvLeagueData = (WebView) mView.findViewById(R.id.wvLeagueData);
        wvLeagueData.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed in the page load inside this WebView.
        wvLeagueData.setWebViewClient(new WebViewClient());
        // For league "12" the address is RankWebURL + "?id=12"; a league id that was never set
        // gives "?id=null".
        wvLeagueData.loadUrl(Constants.RankWebURL + "?id=" + leagueId);
        return mView;
    }
}
