/*
 * Shows one forum post with its comments, and lets the user post a comment or a reply. onCreate
 * reads the forum id from the intent and binds a RecyclerView to CircleInfoAdapter over mData. It
 * then sends two GET requests: post details (tag 1816) and the comment list (tag 1815). Every
 * response comes back through successResponse or errorResonse and is routed by its tag. A shared
 * CommentInputDialog posts comments with tag 1812; mCommentId holds the reply target between
 * onCommentClick and the dialog's dismissal. The adapter's callbacks re-run the same GET requests
 * to refresh.
 */
package com.solletra.imatch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.CircleInfoBean;
import com.solletra.framworks.http.bean.CommentInfo;
import com.solletra.framworks.http.bean.CommentListBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CircleInfoAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.CommentInputDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 足球圈详情   包含评论
 */
public class CircleInfoActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface, CircleInfoAdapter.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private List<CommentInfo> mData;
    private CircleInfoAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    private String mFoumId = "";

    /**
     * Id of the comment being replied to; empty means a top-level comment. onCommentClick sets it,
     * and the dialog's dismiss listener clears it.
     */
    private String mCommentId = "";

    private LinearLayout mEdit;
    private Button mSend;
    private CommentInputDialog mDialog;

    private GsonRequestManager mGson;

    /**
     * Sent with both GET requests and with every comment post; the details response replaces it
     * with the id the server returns.
     */
    private String mForumId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circleinfo);
        initBar("球友圈");
        initView();

        mGson = new GsonRequestManager(this);

        // Must be read before getData and getCommet below, because both put it into their request
        // parameters.
        mForumId = getIntent().getStringExtra("forumId");

        mData = new ArrayList<CommentInfo>();
        // mData is handed to the adapter here, and successResponse later refills it in place
        // before notifying.
        mAdapter = new CircleInfoAdapter(this, mData);
        mAdapter.setRefreshListsener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        getData();
        getCommet();

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.comment_list);
        mEdit = (LinearLayout) findViewById(R.id.edit);
        mSend = (Button) findViewById(R.id.send);

        Button btn = (Button) findViewById(R.id.btnSelectFinish);
        btn.setVisibility(View.VISIBLE);
        btn.setText("发帖");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity, and the method returns
                // before the post-upload screen opens.
                if(!Tools.isLogining(CircleInfoActivity.this)){
                    Intent intent = new Intent(CircleInfoActivity.this, LoginActivity.class);
                    CircleInfoActivity.this.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(CircleInfoActivity.this,UploadFriendCircleActivity.class);
                startActivity(intent);
            }
        });
        mSend.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );

        // One dialog is created and reused for every comment and reply; its window is anchored to
        // the bottom of the screen.
        mDialog = new CommentInputDialog(this);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Resets the reply target, hint and text so the next opening starts as a blank top-level
        // comment. onOkClick dismisses after sending, so this also runs after every post.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCommentId = "";
                mDialog.getEdit().setHint("");
                mDialog.getEdit().setText("");
            }
        });
        mDialog.setOnOkClick(new CommentInputDialog.OnOkClick() {
            @Override
            public void onOkClick(String comment) {
                if (!Tools.isLogining(CircleInfoActivity.this)) {
                    Tools.toastShort(CircleInfoActivity.this, "您还没有登录， 请登录先");
                    return;
                }
                if (TextUtils.isEmpty(comment)) {
                    Tools.toastShort(CircleInfoActivity.this, "内容不能为空");
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("csrfmiddlewaretoken", Tools.getToken(CircleInfoActivity.this));
                params.put("uid", Tools.getUserId(CircleInfoActivity.this));
                params.put("forumId", mForumId);
                // commentId is sent only when replying; a top-level comment leaves it out of the
                // request.
                if (!TextUtils.isEmpty(mCommentId)) {
                    params.put("commentId", mCommentId);
                }
                params.put("content", comment);
                // Tag 1812 routes the result to the matching case in successResponse and
                // errorResonse.
                mGson.post(Constants.Urls.POST_COMMENT, params, 1812, BaseBean.class);

                // The dialog is dismissed as soon as the request is queued, without waiting for
                // the response.
                mDialog.dismiss();
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
            }
        });
    }

    private void getData() {
        List<String> param = new ArrayList<String>();
        param.add(mForumId);
        // The forum id is the only list parameter; tag 1816 marks the response as post details.
        mGson.get(Constants.Urls.GET_FORUM_INFO, param, null, 1816, CircleInfoBean.class);
    }

    private void getCommet() {
        List<String> params = new ArrayList<String>();
        params.add(mForumId);
        mGson.get(Constants.Urls.GET_COMMENT, params, null, 1815, CommentListBean.class);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed result is ignored for every tag.
        if (parsedGSON != null) {
            switch (tag) {
                case 1816:
                    CircleInfoBean circleInfoBean = (CircleInfoBean) parsedGSON;
                    mAdapter.addHeadInfo(circleInfoBean.getData());
                    // Later comment posts and reloads use the id the server returns from here on.
                    mForumId = circleInfoBean.getData().getForumId();
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1815:
                    CommentListBean commentListBean = (CommentListBean) parsedGSON;
                    // Clearing before addAll replaces the list instead of appending, so a reload
                    // after each successful post does not duplicate comments.
                    mData.clear();
                    mData.addAll(commentListBean.getData());
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1812:
                    // The comment list is reloaded only when the server reports success.
                    if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                        Tools.toastShort(CircleInfoActivity.this, "操作成功");
                        getCommet();
                    } else {
                        Tools.toastShort(CircleInfoActivity.this, "操作失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Only a failed post is reported to the user; failed loads of details or comments produce
        // no message.
        switch (tag) {
            case 1812:
                Tools.toastShort(CircleInfoActivity.this, "操作失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void refreshComment() {
        getCommet();
    }

    @Override
    public void onCommentClick(String commentId, String nickName) {
        // The reply target is stored before the dialog opens. The hint is set after show, so it
        // reads "回复@" followed by the nickname.
        mCommentId = commentId;
        String hite = "回复@" + nickName;
        mDialog.show();
        mDialog.getEdit().setHint(hite);
    }
}
