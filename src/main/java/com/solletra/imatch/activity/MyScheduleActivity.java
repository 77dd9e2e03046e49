/*
 * Shows a schedule as a month calendar above a list of the selected day's invitation games and
 * fixtures. Start-up, calendar taps, back-to-today and pull-to-refresh all go through
 * onDaySelected or httpRequestDaySchedules. That request fetches one day and fills the two lists
 * shared with MyScheduleAdapter. Paging the calendar fires its date-changed callback, which
 * fetches the days of the shown month that have entries and marks them. The selected day and the
 * shown month are tracked in separate fields, so paging does not change the list. With no network
 * at start-up, only the title bar is set up.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.GetMonthSchedulesBean;
import com.solletra.framworks.http.bean.InvitationGameInfo;
import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.MyScheduleBean;
import com.solletra.framworks.http.bean.MyScheduleBeanData;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.MyScheduleAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.RightTopPopWindow;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.calendarweight.KCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的日程(包含约赛列表)
 */

public class MyScheduleActivity extends BaseActivity {
    private View mView;
    private Context mContext;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MyScheduleAdapter mAdapterMySchedule;
    private List<InvitationGameInfo> mDatasDate;//约赛
    private List<MatchPlan> mDatasMatch;//赛程
    private TextView popupwindow_calendar_month, tvHideCalendar, tvBackToToday;
    private KCalendar mKCalendar;
    private PopupWindow mPopWindow;
    private RelativeLayout popupwindow_calendar_last_month, popupwindow_calendar_next_month;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Day last chosen through onDaySelected. Day replies are compared against these three fields
     * and dropped when they no longer match.
     */
    private int mSelectedDay;
    private int mSelectedMonth;
    private int mSelectedYear;
    /**
     * Today's date, taken once in onCreate, with the month made 1-based by adding 1 to
     * Calendar.MONTH. Back-to-today returns to these stored values.
     */
    private int mCurDay;
    private int mCurMonth;
    private int mCurYear;
    /**
     * Year and month of the page the calendar currently shows. They are put back as the header
     * text when the calendar is shown again and can differ from the selected day.
     */
    private int mShownYear, mShownMonth;
    private LinearLayout llNothing;
    private Button btnCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(this, R.layout.activity_my_schedule, null);
        setContentView(mView);
        mContext = this;
        initTitleBar();
        // When offline, initViews, initListView and initKCalendar do not run. The list, calendar
        // and refresh listener stay unset, and no request is made.
        if (Tools.isNetworkUnavailable(mContext)) {
            Tools.toast(mContext, "网络连接失败");
        } else {
            Calendar c1 = Calendar.getInstance();
            mCurYear = c1.get(Calendar.YEAR);
            mCurMonth = c1.get(Calendar.MONTH) + 1;
            mCurDay = c1.get(Calendar.DAY_OF_MONTH);
            // The order matters. initKCalendar selects today at once, and that day request's
            // callback uses swipeRefreshLayout from initViews and the lists and adapter from
            // initListView.
            initViews();
            initListView();
            initKCalendar();
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh reloads only the currently selected day, not the month marks.
                    httpRequestDaySchedules(mSelectedYear, mSelectedMonth, mSelectedDay);
                }
            });
        }
    }

    private void initViews() {
        llNothing = (LinearLayout) findViewById(R.id.llNothing);
        btnCreate = (Button) findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a match needs a logged-in user who is also a team leader. Otherwise the
                // user is told why and, if not logged in, sent to LoginActivity.
                if (!Tools.isLogining(mContext)) {
                    Tools.toast(mContext, "您还没有登录，请登录");
                    goToLogin();
                } else {
                    if (!Tools.userIsLeader(mContext)) {
                        Tools.toast(mContext, "您没有自己的球队，请先建立一支球队");
                    } else {
                        Intent intent = new Intent(mContext, CreateMatchActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * 跳转到登陆界面
     */
    private void goToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Empties both lists so no earlier day's entries remain. The list area is swapped for the
     * empty view with the create button only for a team leader; other users keep an empty list.
     */
    private void showNothingLayout() {
        mDatasMatch.clear();
        mDatasDate.clear();
        mAdapterMySchedule.notifyDataSetChanged();
        if (Tools.userIsLeader(mContext)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            llNothing.setVisibility(View.VISIBLE);
        }
    }

    private void showDatasLayout() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        llNothing.setVisibility(View.GONE);
    }


    //初始化titleBar
    private void initTitleBar() {
        // Fills the title-bar views ivBack, ivNew and tvTitle and makes visible the top-right icon
        // that opens the popup menu.
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivNew = (ImageView) findViewById(R.id.ivNew);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivNew.setVisibility(View.VISIBLE);
        tvTitle.setText("我的日程");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewClick();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Plays a custom exit animation whenever the activity closes through finish, including
        // from the back icon in the title bar.
        overridePendingTransition(R.anim.start_to_main_anim_in, R.anim.start_to_main_anim_out);
    }

    /**
     * 右上角点击事件
     */
    private void onNewClick() {
        RightTopPopWindow rightTopPopWindow = new RightTopPopWindow(mContext, 1);
        rightTopPopWindow.showAsDropDown(ivNew);
    }

    /**
     * 初始化 日历
     */
    private void initKCalendar() {
        mKCalendar = (KCalendar) findViewById(R.id.calendarView);
        popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
        popupwindow_calendar_month.setText(mCurYear + "年" + mCurMonth + "月");
        mShownYear = mCurYear;
        mShownMonth = mCurMonth;


        // Marks for the current month are requested before today is selected. The two requests are
        // independent and may reply in either order.
        httpRequestMonthSchedules(mCurYear, mCurMonth);

        onDaySelected(mCurYear, mCurMonth, mCurDay);
        //点击日期时间
        mKCalendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            public void onCalendarClick(int row, int col, String dateFormat) {
                // dateFormat is split on "-" into year, month and day. A value not in that
                // three-part numeric form would throw when parsed.
                String[] dateArray = dateFormat.split("-");
                int year = Integer.parseInt(dateArray[0]);
                int month = Integer.parseInt(dateArray[1]);
                int day = Integer.parseInt(dateArray[2]);
                // A tap on a cell from a neighbouring month only pages the calendar and does not
                // select that day. With month 3 shown, a tap on month 2 gives 3 - 2 = 1 and pages
                // back. With month 1 shown, a tap on month 12 gives 1 - 12 = -11, the same step
                // across the year boundary.
                if ((mKCalendar.getCalendarMonth() - month) == 1//跨年跳转
                        || (mKCalendar.getCalendarMonth() - month) == -11) {
                    mKCalendar.lastMonth();
                } else if ((month - mKCalendar.getCalendarMonth()) == 1 //跨年跳转
                        || (month - mKCalendar.getCalendarMonth()) == -11) {
                    // The mirror case: with month 12 shown, a tap on month 1 gives 1 - 12 = -11
                    // and pages forward; with month 3 shown, a tap on month 4 gives 1.
                    mKCalendar.nextMonth();
                } else {
                    // Only a tap inside the shown month selects a day and loads its schedule.
                    onDaySelected(year, month, day);
                }

            }
        });
        //日期改变事件
        mKCalendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            public void onCalendarDateChanged(int year, int month) {
                // Paging updates the shown month, the header and the marks, but leaves the
                // selected day and its list unchanged.
                mShownYear = year;
                mShownMonth = month;
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                httpRequestMonthSchedules(year, month);
            }
        });
        //返回上一个月
        popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mKCalendar.lastMonth();
            }
        });
        //到下一个月
        popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mKCalendar.nextMonth();
            }
        });
        tvBackToToday = (TextView) findViewById(R.id.tvBackToToday);
        tvBackToToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the calendar moves back, the list is reloaded for the date captured in
                // onCreate.
                mKCalendar.backToToday();
                onDaySelected(mCurYear, mCurMonth, mCurDay);
            }
        });
        tvHideCalendar = (TextView) findViewById(R.id.tvHideCalendar);
        tvHideCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the toggle state. While the calendar is hidden, the
                // header shows the full selected date because no page is visible. When it is shown
                // again, the header returns to the paged month in mShownYear and mShownMonth.
                if ("隐藏日历".equals(tvHideCalendar.getText().toString())) {
                    mKCalendar.setVisibility(View.GONE);
                    tvHideCalendar.setText("显示日历");
                    popupwindow_calendar_last_month.setVisibility(View.GONE);
                    popupwindow_calendar_next_month.setVisibility(View.GONE);
                    popupwindow_calendar_month.setText(mSelectedYear + "年" + mSelectedMonth + "月" + mSelectedDay + "日");
                    tvBackToToday.setVisibility(View.GONE);
                } else {
                    mKCalendar.setVisibility(View.VISIBLE);
                    tvHideCalendar.setText("隐藏日历");
                    popupwindow_calendar_last_month.setVisibility(View.VISIBLE);
                    popupwindow_calendar_next_month.setVisibility(View.VISIBLE);
                    popupwindow_calendar_month.setText(mShownYear + "年" + mShownMonth + "月");
                    tvBackToToday.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 选择某一天的回调
     *
     * @param year
     * @param month
     * @param day
     */
    private void onDaySelected(int year, int month, int day) {
        //记录一些当前选定的年月日
        mSelectedDay = day;
        mSelectedMonth = month;
        mSelectedYear = year;
        // Built without zero padding: year Y, month 3, day 5 gives Y-3-5, the same form used for
        // the month marks.
        String date = year + "-" + month + "-" + day;
        // Clears every earlier highlight first, so only one day stays ringed.
        mKCalendar.removeAllBgColor();
        mKCalendar.setCalendarDayBgColor(date, R.drawable.ring_blue_calendar_high_light);
        //再请求点击当天的日程
        httpRequestDaySchedules(year, month, day);
    }

    /**
     * 请求某一天的日程
     *
     * @param year
     * @param month
     * @param day
     */
    private void httpRequestDaySchedules(final int year, final int month, final int day) {
        // Year, month and day are sent as three string parameters, with the month already 1-based.
        List<String> listParams = new ArrayList<>();
        listParams.add(year + "");
        listParams.add(month + "");
        listParams.add(day + "");
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                // Replies are matched against the currently selected day because requests can
                // overlap. Say day 5 was requested and day 6 tapped before the reply arrived:
                // mSelectedDay is now 6, so the day-5 reply is dropped, and the spinner and lists
                // are left to the day-6 request.
                if (year != mSelectedYear || month != mSelectedMonth || day != mSelectedDay) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A null parse result is treated like an empty day.
                if (parsedGSON == null) {
                    showNothingLayout();
                } else {
                    MyScheduleBean myScheduleBean = (MyScheduleBean) parsedGSON;
                    if (!Tools.isReturnSuccess(myScheduleBean)) {
                        Tools.toast(mContext, myScheduleBean.getRetMsg());
                        showNothingLayout();
                    } else {
                        //请求成功
                        MyScheduleBeanData myScheduleBeanData = myScheduleBean.getData();
                        // Both lists are cleared and refilled in place, since MyScheduleAdapter
                        // was built on these same two lists.
                        mDatasMatch.clear();
                        mDatasDate.clear();
                        mDatasMatch.addAll(myScheduleBeanData.getMatch());
                        mDatasDate.addAll(myScheduleBeanData.getDate_match());
                        mAdapterMySchedule.notifyDataSetChanged();
                        // The empty view is chosen only when the invitation games and the fixtures
                        // are both empty.
                        if (mDatasDate.size() == 0 && mDatasMatch.size() == 0) {
                            //着两个都等于0时显示空视图
                            showNothingLayout();
                        } else {
                            showDatasLayout();
                        }
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                // The same stale-day check applies, so a failure for a day no longer selected
                // changes nothing.
                if (year != mSelectedYear || month != mSelectedMonth || day != mSelectedDay) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // On error the lists are emptied and the layout may change.
                showNothingLayout();
            }
        });
        // This uses the same URL as the month request. Three parameters, tag 1069 and
        // MyScheduleBean mark the day form.
        gsonRequestManager.get(Constants.Urls.getUserSchedules, listParams, null, 1069, MyScheduleBean.class);
    }

    /**
     * 请求可以显示小红点的日期
     *
     * @param year
     * @param month(已包含加1操作)
     */
    private void httpRequestMonthSchedules(final int year, final int month) {
        List<String> listParams = new ArrayList<>();
        listParams.add(year + "");
        listParams.add(month + "");
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                if (parsedGSON != null) {
                    GetMonthSchedulesBean getMonthSchedulesBean = (GetMonthSchedulesBean) parsedGSON;
                    if (Tools.isReturnSuccess(getMonthSchedulesBean)) {
                        // The reply lists the day numbers of this month that have entries. Each
                        // becomes a year-month-day string: year Y, month 3 and days {2, 15} give
                        // Y-3-2 and Y-3-15.
                        int[] days = getMonthSchedulesBean.getData();
                        List<String> daySet = new ArrayList<String>();
                        for (int i = 0; i < days.length; i++) {
                            daySet.add(year + "-" + month + "-" + days[i]);
                        }
                        // Uses the year and month captured for this request, not whichever month
                        // is shown when the reply arrives.
                        mKCalendar.addMarks(daySet, 0);
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                int ad = 1;
                ad++;
            }
        });
        // Two parameters select the month form of the schedule URL, paired with tag 1068 and
        // GetMonthSchedulesBean.
        gsonRequestManager.get(Constants.Urls.getUserSchedules, listParams, null, 1068, GetMonthSchedulesBean.class);

    }

    //初始化RecycleView
    private void initListView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mDatasMatch = new ArrayList<>();
        mDatasDate = new ArrayList<>();
        // The adapter takes the invitation list first and the fixture list second. The day request
        // later fills both in place.
        mAdapterMySchedule = new MyScheduleAdapter(mContext, mDatasDate, mDatasMatch);
        recyclerView.setAdapter(mAdapterMySchedule);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

}
