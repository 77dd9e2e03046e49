/*
 * Collects the details of a new game invitation (time, place, fee, contact and description) on a
 * form and posts them to the server. Tapping a field opens a time picker, a fee dialog, or a child
 * screen started with request codes 26 to 28. onActivityResult writes each result back into its
 * field, and for the location also into mCity. The create button checks login first and then the
 * required fields, builds a parameter map and posts it with tag 1955. successResponse matches that
 * tag to report success and close, or to show the server's message.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.EditCoastDialog;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class NewInvitationGameActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {

    private TextView mCreateBt;
    private TextView mCoast;
    private TextView mContact;
    private TextView mAddress;
    private TextView mIntruction;
    private TextView mTime;
    private TextView mTitle;
    /**
     * Created with this activity as the callback, so replies to post arrive in successResponse or
     * errorResonse.
     */
    private GsonRequestManager mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invitation_game);

        // Must exist before initView wires the create button, whose click path ends in mGson.post.
        mGson = new GsonRequestManager(this);
        initView();
        initCalendar();
    }

    private void initCalendar() {
    }

    /**
     * Built on the first tap of the time field and reused afterwards, so later taps reopen the
     * same picker instead of creating a new one.
     */
    private TimePickerView timePickerView;

    private void initView() {
        mCreateBt = (TextView) findViewById(R.id.title_create);
        mCreateBt.setVisibility(View.VISIBLE);
        mTime = (TextView) findViewById(R.id.invitation_time);
        mAddress = (TextView) findViewById(R.id.invitation_address);
        mCoast = (TextView) findViewById(R.id.invitation_coast);
        mContact = (TextView) findViewById(R.id.invitation_contract);
        mIntruction = (TextView) findViewById(R.id.invitation_introduction);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("新建约球");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCreateBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreateInvitation();
            }
        });
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timePickerView == null) {
                    timePickerView = TimePickerView.getInstanceDateTime(
                            NewInvitationGameActivity.this, new TimePickerView.OnTimeSelectListener() {

                                @Override
                                public void onTimeSelect(Date date) {
                                    // The chosen time is kept only to the minute, and this
                                    // formatted text is what gets sent as the date parameter.
                                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    mTime.setText(sf.format(date));
                                }
                            });
                }
                timePickerView.show();
            }
        });
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewInvitationGameActivity.this,WriteLocationActivity.class);
                // Request code 26 is matched in onActivityResult, which reads both city and
                // address from the returned intent.
                startActivityForResult(intent, 26);
            }
        });
        mCoast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fee view itself is handed to the dialog; the fee sent later is read back
                // from this view's text, whatever it holds at that moment.
                EditCoastDialog dialog = new EditCoastDialog(NewInvitationGameActivity.this, "请输入AA费用", mCoast);
                dialog.show();
            }
        });
        mContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewInvitationGameActivity.this, WriteContactActivity.class);
                intent.putExtra("title", "联系方式");
                startActivityForResult(intent, 27);
            }
        });
        mIntruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewInvitationGameActivity.this,WriteIntroductionActivity.class);
                intent.putExtra("title","比赛说明");
                // The current description is passed along so the editing screen can start from
                // what was already entered.
                intent.putExtra("content",mIntruction.getText().toString());
                startActivityForResult(intent,28);
            }
        });
        // Prefills the contact with the stored user phone; a result for request code 27 can
        // replace it.
        mContact.setText(Tools.getUserPhone(this));
    }

    /**
     * Set only when a location result arrives; until then it is null and goes into the request as
     * null.
     */
    private String mCity;
    private String mAddressName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case ignores results other than RESULT_OK, so backing out of a child screen leaves
        // the field as it was.
        switch (requestCode) {
            case 29:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    mTitle.setText(result);
                }
                break;
            case 28:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("introduction");
                    mIntruction.setText(result);
                }
                break;
            case 26:
                if (resultCode == RESULT_OK) {
                    mCity = data.getStringExtra("city");
                    mAddressName = data.getStringExtra("address");
                    mAddress.setText(mAddressName);
                }
                break;
            case 27:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("contact");
                    mContact.setText(result);
                }
                break;
        }

    }

    /**
     * 提交新建约球请求
     */
    private void onCreateInvitation() {

        // Login is checked before the fields, so a user who is not logged in is sent to the login
        // screen without any field validation.
        if (!Tools.isLogining(this)) {
            Tools.toastShort(NewInvitationGameActivity.this,"您还未登录，请登录后再创建");
            Intent intent = new Intent(NewInvitationGameActivity.this,LoginActivity.class);
            startActivity(intent);
        } else if (!checkContent()) {
            // checkContent has already shown a toast naming the first empty field, so this general
            // message appears after it.
            Tools.toastShort(NewInvitationGameActivity.this,"内容不完整，请填写完整后再创建");
        } else {
            HashMap<String, String> parmMap = new HashMap<>();
            parmMap.put("date", mTime.getText().toString());
            parmMap.put("city", mCity);
            parmMap.put("address", mAddress.getText().toString());
            parmMap.put("contact", mContact.getText().toString());
            String fee = mCoast.getText().toString();
            // The fee is the only field given a default: an untouched fee sends fee=0. An empty
            // description is sent as an empty string.
            if (TextUtils.isEmpty(fee)) {
                fee = "0";
            }
            parmMap.put("fee", fee);
            parmMap.put("info", mIntruction.getText().toString());
            parmMap.put("csrfmiddlewaretoken", Tools.getToken(NewInvitationGameActivity.this));

            // Tag 1955 must match the case in successResponse, and BaseBean is the type the reply
            // is parsed into.
            mGson.post(Constants.Urls.CreateInvitationGame, parmMap, 1955, BaseBean.class);
        }
    }

    /**
     * Checks time, then address, then contact, and stops at the first empty one, so only one field
     * message shows per attempt. Fee and description are never required.
     */
    private boolean checkContent() {
        boolean isComplete = false;
        if (TextUtils.isEmpty(mTime.getText().toString())) {
            Tools.toastShort(NewInvitationGameActivity.this, "请输入时间");
        } else if (TextUtils.isEmpty(mAddress.getText().toString())) {
            Tools.toastShort(NewInvitationGameActivity.this, "请输入地点");
        } else if (TextUtils.isEmpty(mContact.getText().toString())) {
            Tools.toastShort(NewInvitationGameActivity.this, "请输入联系方式");
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result is dropped silently, with no toast, and the screen stays open.
        if (parsedGSON == null) {
            return;
        }
        switch (tag) {
            case 1955:
                BaseBean bean = (BaseBean) parsedGSON;
                // On success the screen closes; otherwise it stays open with the server's retMsg,
                // so the user can edit and retry.
                if (Tools.isReturnSuccess(bean)) {
                    Tools.toastShort(NewInvitationGameActivity.this, "创建成功");
                    finish();
                } else {
                    Tools.toastShort(NewInvitationGameActivity.this, "创建失败：" + bean.getRetMsg());
                }
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every network error is reported as a creation failure regardless of tag, because this
        // screen issues only the one request.
        Tools.toastShort(NewInvitationGameActivity.this, "创建失败：" + retmeg);
    }
}
