/*
 * Shows one league's match schedule for a chosen month in a vertical list with pull-to-refresh.
 * The view is built once in onCreateView: the month selector is set to the current calendar month,
 * the list is bound to an adapter, and the first request is sent. Each request carries leagueId as
 * its path parameter and the month as a query value. Month taps, refresh and the first load all go
 * through httpRequestSchedule. successResponse and errorResonse are the callbacks for that request
 * and pick out its tag, 1011.
 */
package com.solletra.imatch.fragment.subviews;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.ScheduleListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.ScheduleAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueScheduleFragmentSubFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private RecyclerView lvSchedule;
    private RelativeLayout tiplayout;
    private GsonRequestManager mGsonRequestManage;
    private List<MatchPlan> mMatchPlans;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Sent as the only path parameter of every schedule request, so setLeagueId has to be called
     * before onCreateView sends the first one.
     */
    private String leagueId;

    /**
     * The month (1 to 12) last read from tvMonthNumber; pull-to-refresh reuses this value rather
     * than re-reading the label.
     */
    private int mMonth;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;

    public RelativeLayout rlMonthSelectContainer;
    public ImageView ivMinusMonth;
    public ImageView ivPlusMonth;
    public TextView tvMonthNumber;
    public RelativeLayout rlMonthNumber;

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the view inflated earlier keeps the listeners, the loaded list and the chosen
        // month, and skips a second initial request.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.league_schedule_fragment_sub_fragment_layout, null);
        findViews();
        // This has to run before the month label is parsed below, because it is what writes the
        // current month into tvMonthNumber.
        initMonthSelector();
        initRecyclerView();
        initSwipeRefreshLayout();
        // The request manager must exist before httpRequestSchedule, which is called two lines
        // later.
        mGsonRequestManage = new GsonRequestManager(this);
        mMonth = Integer.parseInt(tvMonthNumber.getText().toString());
        httpRequestSchedule(mMonth + "", 300000L);
        return mView;
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes a cache level of 0L, while the first load and month changes pass
                // 300000L.
                httpRequestSchedule(mMonth + "", 0L);
            }
        });
    }

    private void findViews() {
        lvSchedule = (RecyclerView) mView.findViewById(R.id.lvSchedule);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvSchedule.setLayoutManager(layoutManager);
        // successResponse refills this same list instance in place and then notifies the adapter,
        // so the field is never reassigned.
        mMatchPlans = new ArrayList<>();
        scheduleAdapter = new ScheduleAdapter(mMatchPlans, parentActivity);
        lvSchedule.setAdapter(scheduleAdapter);
    }


    /**
     * Example: with leagueId "5" and month "3", the path list is ["5"], the query map is
     * {month=3}, and tag 1011 routes the reply to the case in successResponse.
     */
    private void httpRequestSchedule(String month, long cacheLevel) {
        List<String> listParams = new ArrayList<>();
        listParams.add(leagueId);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("month", month);
        mGsonRequestManage.get(Constants.Urls.matchPlansUrl, listParams, paramsMap, 1011, ScheduleListBean.class, cacheLevel);
    }

    private void initMonthSelector() {
        rlMonthSelectContainer=(RelativeLayout) mView.findViewById(R.id.rlMonthSelector);
        ivMinusMonth = (ImageView)mView.findViewById(R.id.ivMinusMonth);
        ivPlusMonth = (ImageView)mView.findViewById(R.id.ivPlusMonth);
        rlMonthNumber = (RelativeLayout)mView.findViewById(R.id.rlMonthNumber);
        tvMonthNumber = (TextView)mView.findViewById(R.id.tvMonthNumber);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12; March gives 2 + 1 = 3.
        int curMonth = calendar.get(Calendar.MONTH)+1;
        tvMonthNumber.setText(""+curMonth);
        ivMinusMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int month = Integer.parseInt(tvMonthNumber.getText().toString());
                // Wraps backwards: 3 becomes 2, and 1 becomes 12.
                if(month!=1) {
                    tvMonthNumber.setText("" + (--month));
                }else{
                    tvMonthNumber.setText("12");
                }
                onMonthSelected();
            }
        });
        ivPlusMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int month = Integer.parseInt(tvMonthNumber.getText().toString());
                // Wraps forwards: 11 becomes 12, and 12 becomes 1.
                if(month!=12) {
                    tvMonthNumber.setText("" + (++month));
                }else{
                    tvMonthNumber.setText("1");
                }
                onMonthSelected();
            }
        });
        rlMonthNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // The spinner is stopped before any early return, so a null or failed reply still ends the
        // refresh animation.
        swipeRefreshLayout.setRefreshing(false);
        if (parsedGSON == null) return;
        switch (tag) {
            case 1011:
                ScheduleListBean scheduleListBean = (ScheduleListBean) parsedGSON;
                // On a failed return code the message is shown and the list keeps its earlier
                // contents.
                if (!Tools.isReturnSuccess(scheduleListBean)) {
                    Tools.toast(parentActivity, scheduleListBean.getRetMsg());
                    break;
                }
                mMatchPlans.clear();
                List<MatchPlan> matchPlans = scheduleListBean.getData();
                if (matchPlans != null) {
                    mMatchPlans.addAll(matchPlans);
                }

                scheduleAdapter.notifyDataSetChanged();
                // An empty month hides the whole refresh layout, including the list; the next
                // non-empty reply makes it visible again.
                if (mMatchPlans.size() == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    private void showNoData() {
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Errors also stop the spinner, and a warning is shown only for the schedule tag.
        swipeRefreshLayout.setRefreshing(false);
        switch (tag) {
            case 1011:
                Tools.toastWarning(parentActivity, retmeg);
                break;
            default:
                break;
        }
    }

    public void onMonthSelected()
    {
        // The label is re-read here because the arrow handlers only change its text.
        mMonth = Integer.parseInt(tvMonthNumber.getText().toString());
        httpRequestSchedule(mMonth + "", 300000L);
    }
}
