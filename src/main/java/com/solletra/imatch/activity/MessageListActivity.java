/*
 * Hosts one kind of message list, chosen by the intent's "type" extra, which defaults to 0
 * (system). Type 5 shows MessageInviteSubFragment and hides both edit buttons. Every other type
 * shows MessageSubFragment and passes it the type through setmType. Edit mode works on that
 * fragment: it shows or hides its llButtons and sets the edit flag on its mAdapterMessage. The
 * back key leaves edit mode first and only then closes the screen.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solletra.imatch.R;
import com.solletra.imatch.fragment.subviews.MessageInviteSubFragment;
import com.solletra.imatch.fragment.subviews.MessageSubFragment;

/**
 * 消息列表Activity
 *
 */
public class MessageListActivity extends BaseActivity {
    //消息列表有多种：系统，球员，球队，比赛。我们可以在传值的时候定个参数，以区分这四种类型。（没有此参数默认为系统消息）
    //0表示为系统消息，1表示球员消息，2表示球队消息，3比赛消息，4球友圈消息，5申请邀请消息(去掉了编辑功能)
    public static final int MESSAGE_SYSTEM = 0, MESSAGE_PLAYER = 1, MESSAGE_TEAM = 2, MESSAGE_MATCH = 3, MESSAGE_CIRCLE = 4, MESSAGE_INVITE_AND_APPLY = 5;
    private int mType;
    public Button btnEdit;
    private Button btnCancelEdit;

    private MessageInviteSubFragment mMessageInviteFragment;
    private MessageSubFragment mMessagesFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // This must be read before initBar and initViews, because both branch on mType.
        mType = getIntent().getIntExtra("type", 0);
        // The overridden initBar ignores this empty title for known types; type 4 has no case
        // there, so its title stays empty.
        initBar("");
        initViews();
        attachFragments();
    }

    /**
     * Looks up an existing fragment in flContainer first, so a recreated activity reuses the
     * restored fragment instead of adding a second one.
     */
    private void attachFragments() {
        switch (mType) {
            case MESSAGE_INVITE_AND_APPLY:
                mMessageInviteFragment = (MessageInviteSubFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
                if (mMessageInviteFragment == null) {
                    mMessageInviteFragment = new MessageInviteSubFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.flContainer, mMessageInviteFragment).commit();
                }
                break;
            default:
                mMessagesFragment = (MessageSubFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
                if (mMessagesFragment == null) {
                    mMessagesFragment = new MessageSubFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.flContainer, mMessagesFragment).commit();
                }
                // Called for both new and reused fragments, so the list always matches the current
                // intent type.
                mMessagesFragment.setmType(mType);
                break;
        }
    }

    private void initViews() {
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnCancelEdit = (Button) findViewById(R.id.btnCancelEdit);
        // Edit mode only exists for MessageSubFragment, so the invite list hides both buttons;
        // other lists start with only Edit visible.
        if (mType == MESSAGE_INVITE_AND_APPLY) {
            btnEdit.setVisibility(View.GONE);
            btnCancelEdit.setVisibility(View.GONE);
        }else {
            btnEdit.setVisibility(View.VISIBLE);
            btnCancelEdit.setVisibility(View.GONE);
        }
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变列表为编辑模式
                changeToEditStatus();
            }
        });
        btnCancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditStatus();
            }
        });
    }

    @Override
    public void initBar(String title) {
        switch(mType){
            case MESSAGE_SYSTEM:
                title = "系统消息";
                break;
            case MESSAGE_PLAYER:
                title = "球员消息";
                break;
            case MESSAGE_TEAM:
                title = "球队消息";
                break;
            case MESSAGE_MATCH:
                title = "活动消息";
                break;
            case MESSAGE_INVITE_AND_APPLY:
                title = "申请邀请消息";
                break;
        }
        super.initBar(title);
    }

    @Override
    public void onBackPressed() {
        // The type check comes first and short-circuits, because for type 5 mMessagesFragment is
        // never assigned and would be dereferenced as null.
        if (mType != MESSAGE_INVITE_AND_APPLY && mMessagesFragment.mAdapterMessage.isInEditStatus()) {//编辑模式
            exitEditStatus();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Mirrors changeToEditStatus step for step; notifyDataSetChanged makes existing rows redraw
     * without their edit controls.
     */
    private void exitEditStatus() {
        mMessagesFragment.llButtons.setVisibility(View.GONE);
        btnEdit.setVisibility(View.VISIBLE);
        btnCancelEdit.setVisibility(View.GONE);
        mMessagesFragment.mAdapterMessage.setEditStatus(false);
        mMessagesFragment.mAdapterMessage.notifyDataSetChanged();
    }

    /**
     * Reaches into the fragment's public llButtons and mAdapterMessage fields, so it only works
     * for non-invite types once that fragment's views exist.
     */
    private void changeToEditStatus() {
        mMessagesFragment.llButtons.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.GONE);
        btnCancelEdit.setVisibility(View.VISIBLE);
        mMessagesFragment.mAdapterMessage.setEditStatus(true);
        mMessagesFragment.mAdapterMessage.notifyDataSetChanged();
    }

}
