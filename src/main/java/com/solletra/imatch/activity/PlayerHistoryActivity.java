/*
 * Lists one player's match records, filtered by year, month and attendance state picked from three
 * drop-down popups. onCreate reads the "type" and "playerId" extras, sets the year filter to the
 * current calendar year and loads once. Each popup is built on its first opening and reused
 * afterwards; a pick updates its label and filter field, dismisses the popup and reloads. getData
 * turns mCurrentYear, mCurrentMonth, mCurrentState and mType into query parameters, and
 * successResponse refills mDataList, which the adapter shares, hiding the list when the reply
 * holds no records. A non-empty type hides the state filter and is sent with every request.
 */
package com.solletra.imatch.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.MatchInfo;
import com.solletra.framworks.http.bean.MatchListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.adapter.TeamAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 球员历史
 */
public class PlayerHistoryActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private TextView mYear;
    private TextView mMonth;
    private TextView mState;
    private RecyclerView mMatchView;

    /**
     * Read once from the intent; when non-empty it hides the state filter in initView and is sent
     * as the "type" parameter.
     */
    private String mType;
    private String mPlayerId;

    //窗口列表相关
    private PopupWindow mYearWindow;
    private PopupWindow mMonthWindow;
    private PopupWindow mStateWindow;
    private GsonRequestManager mGson;
    private List<MatchInfo> mDataList;
    private TeamAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Filter values as getData sends them: the month is null or empty for all months, and
     * mCurrentState is -1 for all states, otherwise the picked state's position minus one.
     */
    private String mCurrentYear;
    private String mCurrentMonth;
    private int mCurrentState = -1;

    private List<String> mYearList;
    private List<String> mMonthList;
    private List<String> mStateList;

    private View mDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_history);
        initBar("球员历史");
        mGson = new GsonRequestManager(this);
        mType = getIntent().getStringExtra("type");
        mPlayerId = getIntent().getStringExtra("playerId");
        // initView reads mType to decide whether the state filter is shown, so it must run after
        // the extra lookup above.
        initView();
        mDataList = new ArrayList<>();
        mAdapter = new TeamAdapter(this, mDataList);
        mAdapter.setAttendance(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMatchView.setLayoutManager(layoutManager);
        mMatchView.setAdapter(mAdapter);
        Calendar c = Calendar.getInstance();
        // Becomes the default year filter and also the upper end of the year list built in
        // getmYearList.
        mCurrentYear = String.valueOf(c.get(Calendar.YEAR));
        mYear.setText(mCurrentYear);
        getData();
    }

    private void showYearWindow() {
        if (mYearWindow == null) {
            View content = View.inflate(this, R.layout.team_list_layout, null);
            // The final argument makes the popup focusable, so it takes touch and key input while
            // it is shown.
            mYearWindow = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // A background drawable together with setOutsideTouchable below lets a touch outside
            // the popup dismiss it.
            mYearWindow.setBackgroundDrawable(new BitmapDrawable());
            RelativeLayout titleLayout = (RelativeLayout) content.findViewById(R.id.title_layout);
            titleLayout.setVisibility(View.GONE);
            ListView listView = (ListView) content.findViewById(R.id.team_list);
            listView.setAdapter(new SiteListAdapter(this, getmYearList()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mYearList directly because the popup's adapter was
                    // built on that same list.
                    mCurrentYear = mYearList.get(position);
                    mYear.setText(mYearList.get(position));
                    mYearWindow.dismiss();
                    getData();
                }
            });
            mYearWindow.setOutsideTouchable(true);
        }
        // All three popups drop down under the same divider view.
        mYearWindow.showAsDropDown(mDivider);
    }

    private void showMonthWindow() {
        if (mMonthWindow == null) {
            View content = View.inflate(this, R.layout.team_list_layout, null);
            // A fixed height from Tools.dip2px(this, 300) is used here where the other popups use
            // WRAP_CONTENT, so the thirteen month entries scroll inside it.
            int height = Tools.dip2px(this, 300);
            mMonthWindow = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT, height, true);
            mMonthWindow.setBackgroundDrawable(new BitmapDrawable());
            RelativeLayout titleLayout = (RelativeLayout) content.findViewById(R.id.title_layout);
            titleLayout.setVisibility(View.GONE);
            ListView listView = (ListView) content.findViewById(R.id.team_list);
            listView.setAdapter(new SiteListAdapter(this, getmMonthList()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the all-months entry: an empty month makes getData send only
                    // matchYear, while any other pick sends matchDate; the label still shows the
                    // picked entry's text either way.
                    if (position == 0) {
                        mCurrentMonth = "";
                    } else {
                        mCurrentMonth = mMonthList.get(position);
                    }
                    mMonth.setText(mMonthList.get(position));
                    mMonthWindow.dismiss();
                    getData();
                }
            });
            mMonthWindow.setOutsideTouchable(true);
        }
        mMonthWindow.showAsDropDown(mDivider);
    }

    private void showStateWindow() {
        if (mStateWindow == null) {
            View content = View.inflate(this, R.layout.team_list_layout, null);
            mStateWindow = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mStateWindow.setBackgroundDrawable(new BitmapDrawable());
            RelativeLayout titleLayout = (RelativeLayout) content.findViewById(R.id.title_layout);
            titleLayout.setVisibility(View.GONE);
            ListView listView = (ListView) content.findViewById(R.id.team_list);
            listView.setAdapter(new SiteListAdapter(this, getmStateList()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mState.setText(mStateList.get(position));
                    // Maps the pick to the value sent: position 0 (all states) gives -1, which
                    // getData omits, and positions 1 to 3 give 0 to 2, so picking the third entry
                    // sends appear=1.
                    mCurrentState = position-1;
                    mStateWindow.dismiss();
                    getData();
                }
            });
            mStateWindow.setOutsideTouchable(true);
        }
        mStateWindow.showAsDropDown(mDivider);
    }

    /**
     * Built once; the entry order fixes the values sent, because the state sent is the position
     * minus one.
     */
    private List<String> getmStateList() {
        if (mStateList == null) {
            mStateList = new ArrayList<>();
            mStateList.add("全部状态");
            mStateList.add("缺勤");
            mStateList.add("出勤");
            mStateList.add("请假");
        }
        return mStateList;
    }

    private List<String> getmYearList() {
        if (mYearList == null) {
            mYearList = new ArrayList<>();
            // The popup is built on its first opening, before any year can be picked, so this is
            // still the calendar year set in onCreate.
            int currentYear = Integer.parseInt(mCurrentYear);
            // After 2015 the list runs from 2015 up to the current year inclusive, for example
            // 2018 gives 2015, 2016, 2017, 2018; otherwise it falls back to the fixed range 2015
            // to 2020.
            if (currentYear > 2015) {
                for (int i = 2015; i <= currentYear; i++) {
                    mYearList.add(String.valueOf(i));
                }
            } else {
                mYearList.add("2015");
                mYearList.add("2016");
                mYearList.add("2017");
                mYearList.add("2018");
                mYearList.add("2019");
                mYearList.add("2020");
            }
        }
        return mYearList;
    }

    private List<String> getmMonthList() {
        if (mMonthList == null) {
            mMonthList = new ArrayList<>();
            // Entry 0 stands for all months; entries 1 to 12 are sent exactly as written, without
            // zero padding.
            mMonthList.add("全部月份");
            mMonthList.add("1");
            mMonthList.add("2");
            mMonthList.add("3");
            mMonthList.add("4");
            mMonthList.add("5");
            mMonthList.add("6");
            mMonthList.add("7");
            mMonthList.add("8");
            mMonthList.add("9");
            mMonthList.add("10");
            mMonthList.add("11");
            mMonthList.add("12");
        }
        return mMonthList;
    }

    private void initView() {
        mState = (TextView) findViewById(R.id.history_all);
        mMatchView = (RecyclerView) findViewById(R.id.player_match_list);

        mYear = (TextView) findViewById(R.id.history_by_year);
        mMonth = (TextView) findViewById(R.id.history_by_month);

        mDivider = findViewById(R.id.hDivider);
        mYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearWindow();
            }
        });
        mMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthWindow();
            }
        });
        mState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateWindow();
            }
        });
        if (!TextUtils.isEmpty(mType)) {
            mState.setVisibility(View.GONE);
        } else {
            mState.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("playerId", mPlayerId);
        // A month is only ever sent joined to the year: year 2018 with month "3" gives
        // matchDate=2018-3 and no matchYear, while no month gives matchYear=2018; an empty year
        // sends neither.
        if (TextUtils.isEmpty(mCurrentMonth)) {
            if (!TextUtils.isEmpty(mCurrentYear)) {
                param.put("matchYear", mCurrentYear);
            }

        } else {
            if (!TextUtils.isEmpty(mCurrentYear)) {
                param.put("matchDate", mCurrentYear + "-" + mCurrentMonth);
            }
        }
        if (!TextUtils.isEmpty(mType)) {
            param.put("type", mType);
        }
        // -1 means no state filter, so the appear parameter is left out entirely.
        if (mCurrentState != -1) {
            param.put("appear", String.valueOf(mCurrentState));
        }
        // Parameters travel in the map argument with a null list; tag 1943 picks the matching case
        // in successResponse.
        mGson.get(Constants.Urls.GET_USER_MATCH_DETAIL, null, param, 1943, MatchListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1943:
                    MatchListBean bean = (MatchListBean) parsedGSON;
                    // Cleared before the null check, so a reply without data empties the list but
                    // leaves the list view's visibility as it was.
                    mDataList.clear();
                    if (bean.getData() != null) {
                        mDataList.addAll(bean.getData());
                        if (bean.getData().size() > 0) {
                            mMatchView.setVisibility(View.VISIBLE);
                        }else {
                            mMatchView.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        Tools.toastShort(this, "请求服务器失败");
    }

}
