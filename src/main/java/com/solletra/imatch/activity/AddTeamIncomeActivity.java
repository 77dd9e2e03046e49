/*
 * Collects one team income record (category, note, date and amount) and posts it to the server.
 * Picking the first category, 队费, switches to a per-player mode. In that mode the RecyclerView
 * lists player rows between two add-button rows and other-member rows after them, the amount field
 * sets every player row's money, and the total is the sum of all rows. Other categories hide the
 * list and take the typed amount as the total. Rows come back from other screens through
 * onActivityResult, and the adapter reports money edits through onTextChange and onDeleteItem. The
 * finish button validates the form and posts it; a successful reply closes the activity with
 * RESULT_OK.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.TeamFeeInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.adapter.TeamFeeAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Gets the post reply through GsonRequestInterface, matched by the tag given to post, and gets row
 * changes from TeamFeeAdapter through its listener.
 */
public class AddTeamIncomeActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface,TeamFeeAdapter.OnTextChangeListener {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private TeamFeeAdapter mAdapter;
    /**
     * Rows shown by the adapter. initData seeds the add-player row, then the add-other row; player
     * rows are inserted between them and other-member rows are appended after.
     */
    private ArrayList<TeamFeeInfo> mData;
    private TextView mType;
    private EditText mName;
    private TextView mDate;
    private RelativeLayout mTeamFeeLayout;
    private EditText mTvTeamFee;
    private PopupWindow mTypeWindow;
    private TimePickerView timePickerView;
    private List<String> mTypeList = new ArrayList<>();
    /**
     * Starts as the first entry of getTypeDate, so the amount watcher runs its team-fee branch
     * until another category is picked.
     */
    private String mCurtype = "队费";
    private RelativeLayout mTypeLayout;
    private RelativeLayout mDateLayout;
    private TextView mTypeTitle;
    private GsonRequestManager mGson;
    private String mTeamId;
    /**
     * Posted as money: the typed value in other categories, or the sum of all row money in
     * team-fee mode.
     */
    private int mTotalMoney = 0;

    /**
     * Per-player amount in team-fee mode, copied onto player rows when typed and onto players as
     * they are added.
     */
    private int mTeamFee = 0;
    private TextView mTvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_team_income);
        mGson = new GsonRequestManager(this);
        initBar( "球队收入");
        // The teamId extra is handed to the adapter and posted as teamId; getStringExtra gives
        // null when the extra is absent.
        mTeamId = getIntent().getStringExtra("teamId");
        initView();
        // mData must exist before initData fills it and before the adapter is built on it.
        mData = new ArrayList();
        initData();
        mAdapter = new TeamFeeAdapter(this, mData, mTeamId);
        mAdapter.setListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);



    }
    private void initData(){
        TeamFeeInfo addAppPlayerRow = new TeamFeeInfo();
        TeamFeeInfo addOtherRow = new TeamFeeInfo();
        addAppPlayerRow.setType(TeamFeeAdapter.TYPE_ADD_APP_PLAYER);
        addOtherRow.setType(TeamFeeAdapter.TYPE_ADD_OTHER);
        mData.add(addAppPlayerRow);
        mData.add(addOtherRow);
    }


    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mType = (TextView) findViewById(R.id.type);
        mName = (EditText) findViewById(R.id.name);
        mDate = (TextView) findViewById(R.id.date);
        mTeamFeeLayout = (RelativeLayout) findViewById(R.id.team_fee_layout);
        mTvTeamFee = (EditText) findViewById(R.id.team_fee);
        mTypeTitle = (TextView) findViewById(R.id.type_title);
        mTvTotal = (TextView) findViewById(R.id.total_money);
        Button finishBtn = (Button) findViewById(R.id.btnSelectFinish);
        finishBtn.setVisibility(View.VISIBLE);
        finishBtn.setOnClickListener(new View.OnClickListener() {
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
                // Hides the keyboard opened by the amount field before the picker appears.
                Tools.hideSoftInput(AddTeamIncomeActivity.this, mTvTeamFee);
                // The picker is built on the first tap and reused after that. Each selection
                // writes the date as yyyy-MM-dd, which onFinishClick posts unchanged.
                if (timePickerView == null) {
                    timePickerView = TimePickerView.getInstanceDate(AddTeamIncomeActivity.this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            mDate.setText(sdf.format(date));
                        }
                    });
                }

                timePickerView.show();


            }
        });
        mTvTeamFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The branch follows mCurtype, so the same field means a total in one mode and a
                // per-player fee in the other.
                String str = mTvTeamFee.getText().toString();
             if (!"队费".equals(mCurtype)){
                 // Here and in the team-fee branch, text that is no decimal int, such as
                 // "3000000000", leaves the amount unchanged.
                 if(!TextUtils.isEmpty(str)){
                     try {
                         mTotalMoney = Integer.parseInt(str);
                     } catch (NumberFormatException e) {
                         e.printStackTrace();
                     }
                 }else{
                     mTotalMoney = 0;
                 }
             } else{
                 // team fee: the entered value is the per-player amount
                 if(!TextUtils.isEmpty(str)){
                     try {
                         mTeamFee = Integer.parseInt(str);
                     } catch (NumberFormatException e) {
                         e.printStackTrace();
                     }
                 }else{
                     mTeamFee = 0;
                 }
                 // Writes the per-player amount onto each player row and leaves other-member rows
                 // with their own money. It then rebuilds the total from all rows.
                 if(mData.size() > 0){
                    for(int i = 0; i < mData.size(); i++){
                        if(mData.get(i).getType()==TeamFeeAdapter.TYPE_PLAYER){
                            mData.get(i).setMoney(mTeamFee);
                        }
                    }
                     mAdapter.notifyDataSetChanged();
                     onTextChange(0);

                 }

             }

            }
        });
    }

    //选择类型
    private void showTypeWindow() {

        // The popup and its list are built on the first call and reused on later calls.
        if (mTypeWindow == null) {
            View contentView = View.inflate(this,
                    R.layout.team_list_layout, null);
            mTypeWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            TextView title = (TextView) contentView.findViewById(R.id.title);
            title.setText("收入类型");
            // A background drawable is set together with setOutsideTouchable so that a touch
            // outside the popup can dismiss it.
            mTypeWindow.setBackgroundDrawable(new BitmapDrawable());
            mTypeWindow.setAnimationStyle(R.style.AnimBottomSlow);
            ListView listView = (ListView) contentView
                    .findViewById(R.id.team_list);
            SiteListAdapter adapter = new SiteListAdapter(this,
                    getTypeDate());

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    // mCurtype takes the picked text before the field is reset below. The watcher
                    // fired by setText("0") therefore already runs the new category's branch.
                    mCurtype = getTypeDate().get(index);
                    mType.setText(mCurtype);
                    // Index 0 is the team-fee entry. Resetting the field to 0 zeroes mTeamFee
                    // through the watcher. The rows are then rebuilt to just the two add rows,
                    // dropping every player and other member, and the total is recomputed.
                    if(index == 0){
                     mRecyclerView.setVisibility(View.VISIBLE);
                        mTvTotal.setVisibility(View.VISIBLE);
                        mTypeTitle.setText("人均费用");
                        mTotalMoney = 0;
                        mTeamFee = 0;
                        mTvTeamFee.setText("0");
                        mData.clear();
                        initData();
                        onTextChange(0);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // Other categories hide the rows and the total, and the reset field makes
                        // the watcher set mTotalMoney to 0. mData is left as is but is not posted
                        // in these categories.
                        mRecyclerView.setVisibility(View.GONE);
                        mTvTotal.setVisibility(View.GONE);
                        mTypeTitle.setText("金额");
                        mTotalMoney = 0;
                        mTvTotal.setText(String.valueOf(mTotalMoney));
                        mTvTeamFee.setText("0");
                    }
                    mTypeWindow.dismiss();
                }
            });
            mTypeWindow.setOutsideTouchable(true);
        }
        // 显示在activity的根布局中
        mTypeWindow.showAtLocation(findViewById(R.id.parent),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Fills the category list on the first call and returns the same list on every call. Index 0
     * must stay the team-fee entry, because the item click handler and the default mCurtype depend
     * on it.
     */
    private List<String> getTypeDate() {
        if (mTypeList.size() == 0) {
            mTypeList.add("队费");
            mTypeList.add("奖金");
            mTypeList.add("赞助");
            mTypeList.add("其他");
        }

        return mTypeList;
    }


    private void onFinishClick() {
        // Checks note, date and amount in that order and toasts for the first empty one. Nothing
        // is posted until all three are filled.
        if (TextUtils.isEmpty(mName.getText())) {
            Tools.toastShort(this, "请输入用途或者备注");
        } else if (TextUtils.isEmpty(mDate.getText())) {
            Tools.toastShort(this, "请输入时间");
        } else if (TextUtils.isEmpty(mTvTeamFee.getText().toString())) {
            Tools.toastShort(this, "请输入费用");
        } else {
            // The category posted is the text shown in the type view.
            mCurtype = mType.getText().toString();
            // The first two rows are the add rows seeded by initData. In team-fee mode, a size of
            // 2 or less means no member has been added, so the post is refused.
            if (mCurtype.equals("队费") && mData.size() <= 2){
                Tools.toastShort(this, "请添加球员");
                return;
            }
            HashMap param = new HashMap<String, String>();
            param.put("teamId", mTeamId);
            param.put("category", mCurtype);
            param.put("money", String.valueOf(mTotalMoney));
            param.put("date", mDate.getText().toString());
            param.put("info", mName.getText().toString());
            param.put("csrfmiddlewaretoken", Tools.getToken(this));
            // Copies only the name, money and player id of player and other-member rows into new
            // objects, skipping the add rows; other members get player id "0". Example: two
            // players at 50 and one other member at 30 become a three-element JSON array under
            // playerIncomes.
            if (mCurtype.equals("队费")){
                ArrayList<TeamFeeInfo> mList = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++){
                    if (mData.get(i).getType() == TeamFeeAdapter.TYPE_PLAYER) {
                        TeamFeeInfo info = new TeamFeeInfo();
                        info.setPlayerName(mData.get(i).getPlayerName());
                        info.setMoney(mData.get(i).getMoney());
                        info.setPlayerId(mData.get(i).getPlayerId());
                        mList.add(info);
                    } else if (mData.get(i).getType() == TeamFeeAdapter.TYPE_OTHER_MEMBER){
                        TeamFeeInfo info = new TeamFeeInfo();
                        info.setPlayerName(mData.get(i).getPlayerName());
                        info.setMoney(mData.get(i).getMoney());
                        info.setPlayerId(String.valueOf(0));
                        mList.add(info);
                    }
                }
                Gson gson = new Gson();
                String boyJson = gson.toJson(mList);
                param.put("playerIncomes", boyJson);
            }

            // The reply is parsed as BaseBean and delivered to successResponse or errorResonse
            // with tag 1834.
            mGson.post(Constants.Urls.POST_TEAM_INCOME, param, REQUEST_CODE_FLAG_POST_INCOME_RESULT, BaseBean.class);
        }
    }

    /**
     * Request codes for the two kinds of row results handled in onActivityResult; 1834 tags the
     * income post instead.
     */
    private static final int REQUEST_CODE_FLAG_ADD_APP_PLAYER = 55;
    private static final int REQUEST_CODE_FLAG_ADD_OTHER = 56;
    private static final int REQUEST_CODE_FLAG_POST_INCOME_RESULT= 1834;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FLAG_ADD_APP_PLAYER:
                if (resultCode == RESULT_OK) {
                    // Replaces the previous player set. Every player row is removed, and i-- makes
                    // the loop still check the row that shifts into the freed slot. Example:
                    // [addApp, P1, P2, addOther, O1] becomes [addApp, addOther, O1].
                    for (int i = 0 ; i < mData.size(); i++){
                        if (mData.get(i).getType() == TeamFeeAdapter.TYPE_PLAYER){
                            mData.remove(i);
                            i--;
                        }
                    }
                    // New players go just before the last add-other row found, or at 1 if none is
                    // found. In the example they land at index 1, 2 and onward, so other members
                    // stay after them.
                    int addIndex = 1;
                    for (int i = 0; i < mData.size(); i++){
                        if (mData.get(i).getType() == TeamFeeAdapter.TYPE_ADD_OTHER){
                            addIndex = i;
                        }
                    }
                    ArrayList<TeamFeeInfo> list = data.getParcelableArrayListExtra("data");
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                                // Each inserted player takes the current per-player amount.
                                // Setting it after the insert still counts, because the list holds
                                // the same object.
                                mData.add(addIndex, list.get(i));
                                list.get(i).setMoney(mTeamFee);
                                addIndex++;
                        }
                    }
                    onTextChange(0);
                    mTvTotal.setText("总金额：" + String.valueOf(mTotalMoney));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_FLAG_ADD_OTHER:
                if (resultCode == RESULT_OK) {
                    // Builds an other-member row from the money and name extras, with money 0 if
                    // that extra is absent. It is appended at the end, after the add-other row,
                    // and counted in the total.
                    TeamFeeInfo info = new TeamFeeInfo();
                    info.setMoney(data.getIntExtra("money",0));
                    info.setPlayerName(data.getStringExtra("name"));
                    info.setType(TeamFeeAdapter.TYPE_OTHER_MEMBER);
                    mData.add(info);
                    onTextChange(0);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse or an unknown tag is ignored without feedback.
        if (parsedGSON != null){
            switch (tag){
                case REQUEST_CODE_FLAG_POST_INCOME_RESULT:
                    if (Tools.isReturnSuccess((BaseBean)parsedGSON)){
                        Tools.toastShort(this, "提交成功");
                        // RESULT_OK tells the launching screen that a record was added before this
                        // one closes.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        Tools.toastShort(this, "提交失败");
                    }
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every failed request shows the same toast, and the form stays filled so the user can
        // submit again.
        Tools.toastShort(this, "操作失败");
    }

    @Override
    public void onTextChange(int index) {
        mTotalMoney = 0;
        for (int i = 0; i < mData.size();i++){
                mTotalMoney += mData.get(i).getMoney();
        }

        mTvTotal.setText("总金额：" + String.valueOf(mTotalMoney));
    }

    @Override
    public void onDeleteItem() {
        mTotalMoney = 0;
        for (int i = 0; i < mData.size();i++){
            mTotalMoney += mData.get(i).getMoney();
        }

        mTvTotal.setText("总金额：" + String.valueOf(mTotalMoney));
    }
}
