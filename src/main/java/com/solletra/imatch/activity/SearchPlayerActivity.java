/*
 * Searches players by name as the user types: each edit that leaves text in the box sends a GET
 * with search_name, tagged 1941, through GsonRequestManager, which reports back through
 * successResponse or errorResonse. Both callbacks hide the progress bar and show the list again. A
 * successful 1941 reply replaces the whole of mDatas, the list the NewPlayerListAdapter was built
 * with, and then notifies the adapter. Emptying the box sends nothing and leaves the previous
 * results on screen.
 */
package com.solletra.imatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.NewPlayerListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.NewPlayerListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 球员搜索界面
 */
public class SearchPlayerActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private Context mContext;
    private GsonRequestManager mGsonRequestManager;
    private String mSearchContent;

    private EditText etSearchContent;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ImageView ivClear;

    private LinearLayoutManager linearLayoutManager;
    private List<NewPlayerInfo> mDatas;
    private NewPlayerListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_player);
        mContext = this;
        mGsonRequestManager = new GsonRequestManager(this);

        initViews();
        // initListViews assigns recyclerView, which the progress helpers use, and both run before
        // the text listener is attached.
        initListViews();

        initBar("球员搜索");

        //输入内容并搜索
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change that leaves text sends a new request; an empty box sends none.
                if (s.length() != 0) {
                    showProgressSearching();
                    httpRequestSearch(s.toString());
                }
            }
        });
    }

    /**
     * 搜索请求
     */
    private void httpRequestSearch(String searchContent) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("search_name", searchContent);
        // Tag 1941 is how successResponse recognises this reply; no extra headers are sent.
        mGsonRequestManager.get(Constants.Urls.GET_PLAYER_LIST, null, paramsMap, 1941, NewPlayerListBean.class);
    }

    private void initViews() {
        etSearchContent = (EditText) findViewById(R.id.etSearchContent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged with length 0, so no request is made.
                etSearchContent.setText("");
            }
        });
    }

    private void showProgressSearching() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void stopProgressSearching() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void initListViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mDatas = new ArrayList<>();

        // The adapter holds the same mDatas instance, so clear and addAll on it change what is
        // displayed once notified.
        mAdapter = new NewPlayerListAdapter(this, mDatas, 2);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        //停止 ProgressBar
        stopProgressSearching();

        // A null parse result is reported as no results and leaves the current list unchanged.
        if (parsedGSON == null) {
            Tools.toast(mContext, "未查找到相关结果");
            return;
        }

        switch (tag) {
            case 1941:
                NewPlayerListBean bean = (NewPlayerListBean) parsedGSON;
                // A server-side failure shows retMsg and keeps the previous list.
                if (!Tools.isReturnSuccess(bean)) {
                    Tools.toast(mContext, bean.getRetMsg());
                    return;
                }

                // Results replace, not append to, the earlier list; an empty reply clears the list
                // and shows the no-result message.
                mDatas.clear();
                mDatas.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();

                if (bean.getData().size() == 0) {
                    Tools.toast(mContext, "未查找到相关结果");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        //停止 ProgressBar
        stopProgressSearching();

        switch (tag) {
            // Only tag 1009 shows a warning; this activity sends 1941, so a failed search only
            // hides the progress bar.
            case 1009:
                Tools.toastWarning(mContext, "搜索失败");
                break;

            default:
                break;
        }
    }
}
