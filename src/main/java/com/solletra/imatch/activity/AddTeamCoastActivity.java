/*
 * Records a team expense. The user picks a category from a bottom popup and a date from a picker,
 * then types a note and a fee. The finish button posts these values with the team id from the
 * "teamId" extra, through GsonRequestManager with tag 1833. The reply comes back to
 * successResponse or errorResonse on this activity, which closes with RESULT_OK only when the
 * parsed BaseBean reports success.
 */
package com.solletra.imatch.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddTeamCoastActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private TextView mType;

    private RelativeLayout mTypeLayout;
    private RelativeLayout mDateLayout;
    private List<String> mTypeList = new ArrayList<>();
    private PopupWindow mTypeWindow;
    /**
     * This is the category sent when the popup is never used, and it equals the first entry that
     * getTypeDate adds.
     */
    private String mCurtype = "订场";
    private TextView mDate;
    private TimePickerView timePickerView;
    private EditText mName;
    private EditText mTvTeamFee;
    private int mTotalMoney = 0;

    private GsonRequestManager mGson;
    private String mTeamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_team_coast);
        initBar("球队支出");
        mGson = new GsonRequestManager(this);
        // This is null when the starting Intent has no "teamId" extra, and it is put into the
        // request map as it is.
        mTeamId = getIntent().getStringExtra("teamId");
        initView();
    }

    private void initView() {
        mType = (TextView) findViewById(R.id.type);
        mName = (EditText) findViewById(R.id.name);
        mDate = (TextView) findViewById(R.id.date);
        Button finish = (Button) findViewById(R.id.btnSelectFinish);
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick();
            }
        });

        mTypeLayout = (RelativeLayout) findViewById(R.id.type_layout);
        mDateLayout = (RelativeLayout) findViewById(R.id.date_layout);
        mTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeWindow();
            }
        });
        mDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideSoftInput(AddTeamCoastActivity.this, mTvTeamFee);
                // The picker is built on the first tap and reused afterwards. Its listener writes
                // the chosen date into mDate in yyyy-MM-dd form, which is the text later posted as
                // "date".
                if (timePickerView == null) {
                    timePickerView = TimePickerView.getInstanceDate(AddTeamCoastActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            mDate.setText(format.format(date));
                        }
                    });
                }
                timePickerView.show();
            }
        });
        mTvTeamFee = (EditText) findViewById(R.id.team_fee);

    }

    private void showTypeWindow() {

        // The window, its adapter and its item listener are built on the first call only. Later
        // calls show the same window again at the bottom of the view with id parent.
        if (mTypeWindow == null) {
            View view = View.inflate(this, R.layout.team_list_layout, null);
            mTypeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("支出类型");
            mTypeWindow.setBackgroundDrawable(new BitmapDrawable());
            mTypeWindow.setAnimationStyle(R.style.AnimBottomSlow);
            ListView listView = (ListView) view.findViewById(R.id.team_list);
            SiteListAdapter siteAdapter = new SiteListAdapter(this, getTypeDate());
            listView.setAdapter(siteAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes the same list the adapter was given, so the tapped row
                    // and the stored category agree as long as getTypeDate keeps its order.
                    mCurtype = getTypeDate().get(i);
                    mType.setText(mCurtype);
                    mTypeWindow.dismiss();
                }
            });
            mTypeWindow.setOutsideTouchable(true);
        }
        mTypeWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private List<String> getTypeDate() {
        // The four categories are added on the first call only. Later calls return the same filled
        // list, so the adapter and the click handler see identical entries.
        if (mTypeList.size() == 0) {
            mTypeList.add("订场");
            mTypeList.add("队服");
            mTypeList.add("聚餐");
            mTypeList.add("报名");
        }
        return mTypeList;
    }

    private void onFinishClick() {
        // The checks run in the order note, date, fee, and only the first empty field is reported.
        // The fee is sent as typed text, without a numeric parse here.
        if (TextUtils.isEmpty(mName.getText())) {
            Tools.toastShort(this, "请输入用途或者备注");
            return;
        } else if (TextUtils.isEmpty(mDate.getText())) {
            Tools.toastShort(this, "请输入时间");
            return;
        } else if (TextUtils.isEmpty(mTvTeamFee.getText().toString())) {

            Tools.toastShort(this, "请输入费用");
            return;
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("teamId", mTeamId);
            map.put("category", mCurtype);
            map.put("money", mTvTeamFee.getText().toString());
            map.put("date", mDate.getText().toString());
            map.put("info", mName.getText().toString());
            map.put("csrfmiddlewaretoken", Tools.getToken(this));
            // The reply is cast to BaseBean in successResponse, matching the class passed here,
            // and tag 1833 is the case that handles it.
            mGson.post(Constants.Urls.POST_TEAM_COAST, map, 1833, BaseBean.class);
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed reply, or any tag other than 1833, is ignored silently and leaves the form
        // open.
        if (parsedGSON != null) {
            switch (tag) {
                case 1833:
                    if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                        Tools.toastShort(this, "提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Tools.toastShort(this, "提交失败");
                    }
                    break;
            }
        }
    }


    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every failed request shows the same message whatever its tag, and the activity stays
        // open so the form can be sent again.
        Tools.toastShort(this, "操作失败");
    }
}
