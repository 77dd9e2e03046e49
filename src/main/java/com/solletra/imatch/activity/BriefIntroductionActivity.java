/*
 * Displays a league's summary from Intent extras: name, type, date, whether identity verification
 * is needed, city, contact and team size. A button opens LeagueRuleActivity for the same league,
 * and tapping the contact row dials the number shown. onCreate reads every value before calling
 * initViews, which both binds the views and fills them.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.util.Tools;

/**
 * 简介界面
 */
public class BriefIntroductionActivity extends BaseActivity {

    private TextView tvLeagueNameContent;
    private TextView tvLeagueTypeContent;
    private TextView tvLeagueDateContent;
    private TextView tvNeedIdentifyContent;
    private TextView tvCityContent;
    private TextView tvContactContent;
    private TextView tvFormatContent;
    private Button btnLeagueRule;
    private RelativeLayout rlContact;

    private String mLeagueId;
    private String mLeagueName;
    private String mLeagueType;
    private String mLeagueDate;
    private boolean mIsNeddIdentify;
    private String mLeagueCity;
    private String mLeagueContact;
    private int mLeagueForm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_introduction);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Without extras only a toast is shown. initBar and initViews are never called, so the
        // fields stay unfilled and the back button gets no listener.
        if(bundle==null){
            Tools.toast(BriefIntroductionActivity.this,"获取数据异常");
        }else{
            mLeagueId=bundle.getString("leagueId");
            mLeagueName=bundle.getString("leagueName");
            mLeagueType=bundle.getString("leagueType");
            mLeagueDate=bundle.getString("leagueDate");
            // Missing extras fall back to defaults: false for the verification flag and 0 for the
            // format, which would then display as "0人制".
            mIsNeddIdentify=bundle.getBoolean("leagueNeedIdentify");
            mLeagueCity=bundle.getString("leagueCity");
            mLeagueContact=bundle.getString("leagueContact");
            mLeagueForm=bundle.getInt("leagueFormat");

            initBar();
            initViews();
        }
    }

    private void initViews(){
        tvLeagueNameContent = (TextView) findViewById(R.id.tvLeagueNameContent);
        tvLeagueTypeContent = (TextView) findViewById(R.id.tvLeagueTypeContent);
        tvLeagueDateContent = (TextView) findViewById(R.id.tvLeagueDateContent);
        tvNeedIdentifyContent = (TextView) findViewById(R.id.tvNeedIdentifyContent);
        tvCityContent = (TextView) findViewById(R.id.tvCityContent);
        tvContactContent = (TextView) findViewById(R.id.tvContactContent);
        tvFormatContent = (TextView) findViewById(R.id.tvFormatContent);
        btnLeagueRule = (Button) findViewById(R.id.btnLeagueRule);
        rlContact= (RelativeLayout) findViewById(R.id.rlContact);

        tvLeagueNameContent.setText(mLeagueName);
        // Type "0" shows 联赛 and "1" shows 杯赛. Any other value, including a missing one, shows 自由赛.
        if("0".equals(mLeagueType)){
            tvLeagueTypeContent.setText("联赛");
        }else if("1".equals(mLeagueType)){
            tvLeagueTypeContent.setText("杯赛");
        }else{
            tvLeagueTypeContent.setText("自由赛");
        }
        tvLeagueDateContent.setText(mLeagueDate);
        tvNeedIdentifyContent.setText(mIsNeddIdentify?"是":"否");
        tvCityContent.setText(mLeagueCity);
        tvContactContent.setText(mLeagueContact);
        tvFormatContent.setText(mLeagueForm + "人制");

        btnLeagueRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BriefIntroductionActivity.this,LeagueRuleActivity.class);
                Bundle bundle=new Bundle();
                // Only the league id and name are passed to the rules screen.
                bundle.putString("leagueId",mLeagueId);
                bundle.putString("leagueName",mLeagueName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //拨打电话
        rlContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the displayed text rather than from mLeagueContact, and
                // tapping the row does nothing when that text is empty.
                String  phone=tvContactContent.getText().toString();
                if(!TextUtils.isEmpty(phone)){
                    Tools.dial(BriefIntroductionActivity.this,phone);
                }
            }
        });
    }

    private void initBar(){
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // tvTitle is assigned here without being declared in this class, so it is a field
        // inherited from BaseActivity. The back button on this screen simply finishes the
        // activity.
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("简介");
    }
}
