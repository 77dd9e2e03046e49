/*
 * Hosts a DataSubFragment for one league and adds a share button for that league's ranking page.
 * onCreate reads the league id and name from the intent extras. It then reuses the fragment
 * already in the container, or adds a new one, and passes it the id. When the extras are missing,
 * only a toast is shown: the bar, share button and fragment are never set up.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.fragment.datasubfragments.DataSubFragment;
import com.solletra.imatch.util.Tools;

/**
 * 联赛数据
 */
public class LeagueDatasActivity extends BaseActivity {

    private FrameLayout flContainer;
    private String mLeagueId;
    private DataSubFragment dataFragment;
    private String mLeagueName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_datas);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            Tools.toast(this,"获取数据异常");
        }else {
            mLeagueId = bundle.getString("leagueId");
            mLeagueName = bundle.getString("leagueName");
            initBar("数据");
            // A fragment restored with the activity is reused; the league id is set either way
            // before the fragment starts.
            dataFragment = (DataSubFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
            if (dataFragment == null) {
                dataFragment = new DataSubFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.flContainer,dataFragment).commit();
            }
            dataFragment.setLeagueId(mLeagueId);
        }


    }

    @Override
    public void initBar(String title) {
        super.initBar(title);

        // initShare provides btnShare, so it must come before the listener is set.
        initShare();

        flContainer = (FrameLayout) findViewById(R.id.flContainer);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is RankWebURL followed by ?id= and the league id; for id 42, that gives
                // ...?id=42. The league name is the title, and no image is passed.
                SharePopWindow sharePopWindow = new SharePopWindow(
                        LeagueDatasActivity.this, Constants.RankWebURL+"?id="+mLeagueId, mLeagueName, "积分榜", null);
                // The popup is anchored to the fragment container that was looked up above.
                sharePopWindow.showAtLocation(flContainer);
            }
        });
    }
}
