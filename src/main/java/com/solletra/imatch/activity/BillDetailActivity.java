/*
 * Shows the fee entries of one team finance record, whose id arrives as the "detailId" extra, in a
 * vertical list with their total beneath it. onCreate sets up the list and sends a single GET
 * through GsonRequestManager. The parsed TeamFinanceListBean comes back in successResponse under
 * tag 1832, which refills the adapter's list and recomputes the total.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solletra.framworks.http.bean.TeamFeeInfo;
import com.solletra.framworks.http.bean.TeamFinanceListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.PlayerFeeListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队账目详情
 */
public class BillDetailActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{

    private RecyclerView mRecyclerview;
    private PlayerFeeListAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<TeamFeeInfo> mData;

    private LinearLayoutManager layoutManager;

    private GsonRequestManager mGson;

    private String mTeamFinanceId;  //详情id
    private TextView mTvTotle;  //总金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        mGson=new GsonRequestManager(this);
        mTeamFinanceId=getIntent().getStringExtra("detailId");
        initBar(getIntent().getStringExtra("title"));
        initView();
        getData();
    }

    private void initView() {
        mRecyclerview= (RecyclerView) findViewById(R.id.recyclerView);
        mData=new ArrayList<>();
        mAdapter=new PlayerFeeListAdapter(this,mData);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);

        mTvTotle= (TextView) findViewById(R.id.total_money);
    }

    private void getData(){
        List<String> list=new ArrayList<>();
        list.add(mTeamFinanceId);
        // The finance id is sent as the only element of the argument list, and tag 1832 must match
        // the case in successResponse.
        mGson.get(Constants.Urls.GET_TEAM_FIANCE_DETAIL,list,null,1832,TeamFinanceListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if(parsedGSON!=null){
            switch (tag){
                case 1832:  //详情list
                    TeamFinanceListBean bean= (TeamFinanceListBean) parsedGSON;
                    // Clearing before addAll means a repeated response replaces the entries
                    // instead of appending to them.
                    mData.clear();
                    mData.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    // The total is the sum of getMoney over all entries. For example, entries of
                    // 50 and 30 show as ¥80, and an empty list shows ¥0.
                    int total=0;
                    for(int i=0;i<mData.size();i++){
                        total+=mData.get(i).getMoney();
                    }
                    mTvTotle.setText("¥"+total+"");
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every failed request shows the same toast and leaves the current list as it was.
        Tools.toastShort(BillDetailActivity.this,"获取数据失败");
    }
}
