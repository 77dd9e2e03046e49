/*
 * Collects the fields of a new league on a form and submits them to the server in a single POST.
 * Some rows open an editor activity and read its reply back in onActivityResult. Other rows open a
 * dialog or date picker that writes straight into the row's TextView, so those TextViews hold the
 * form's only state until submission. Pressing the create button checks the network, then
 * collectLeagueInfo validates and converts the texts, then the request is sent. The response
 * arrives through successResponse or errorResonse; on success the user info is refreshed before a
 * success dialog appears, and dismissing that dialog closes the screen.
 */
package com.solletra.imatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.LeagueFormatSelectDialog;
import com.solletra.imatch.dialog.LeagueTypeDialog;
import com.solletra.imatch.dialog.NewLeagueSuccessDialog;
import com.solletra.imatch.dialog.YesOrNoDialog;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements GsonRequestInterface so that the manager created in httpRequestSubmitLeagueInfos
 * reports its result back through successResponse or errorResonse on this activity.
 */
public class NewLeagueActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{
    private Context mContext;
    private Button btnOk;
    private RelativeLayout rlLeagueName, rlLeagueType, rlStartTime, rlAddress, rlContact, rlLeagueRule, rlIntroduction, rlNeedRealName;
    private TextView tvLeagueTitleContent, tvLeagueTypeContent, tvStartTimeContent, tvAddressContent, tvContactContent,
            tvRuleContent, tvIntroductionContent, tvNeedRealNameContent;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to pick
     * which row receives the returned extra, so each must stay distinct.
     */
    private final int Request_League_Name = 0;
    private final int Request_Area = 1;
    private final int Request_Contact = 2;
    private final int Request_Introduce = 3;
    /**
     * Created on the first tap of the start time row and reused on later taps.
     */
    private TimePickerView timePickerView;
    private Calendar calendar;
    private int curYear;
    private int curMonth;
    private int curDay;

    /**
     * Written only by collectLeagueInfo, already trimmed or converted to the values the server
     * receives, and read right afterwards by httpRequestSubmitLeagueInfos.
     */
    private String mLeagueName;
    private String mLeagueType;
    private String mLeagueStartTime;
    private String mLeagueCity;
    private String mLeaguePhone;
    private String mLeagueFormat;
    private String mNeedRealName;
    private String mLeagueIntroduce;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_league);
        mContext = this;
        initBar();
        initCalendar();
        initControls();
    }

    /**
     * Stores today's year, month and day once, when the screen is created.
     */
    private void initCalendar() {
        calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initBar() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText("创建赛事");
        btnOk = (Button) findViewById(R.id.btnSelectFinish);
        btnOk.setText("创建");
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs first, so while offline no validation runs and nothing is
                // sent; submission happens only when every required row passes collectLeagueInfo.
                if (Tools.isNetworkUnavailable(mContext)) {
                    Tools.toast(mContext, getString(R.string.net_unavail));
                } else if (collectLeagueInfo()) {
                    submitLeagueInfos();
                }
            }
        });
    }

    private void initControls() {
        rlLeagueName = (RelativeLayout) findViewById(R.id.rlLeagueName);
        rlLeagueType = (RelativeLayout) findViewById(R.id.rlLeagueType);
        rlStartTime = (RelativeLayout) findViewById(R.id.rlStartTime);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        rlContact = (RelativeLayout) findViewById(R.id.rlContact);
        rlLeagueRule = (RelativeLayout) findViewById(R.id.rlLeagueRule);
        rlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);
        rlNeedRealName = (RelativeLayout) findViewById(R.id.rlNeedRealName);

        tvLeagueTitleContent = (TextView) findViewById(R.id.tvLeagueTitleContent);
        tvLeagueTypeContent = (TextView) findViewById(R.id.tvLeagueTypeContent);
        tvStartTimeContent = (TextView) findViewById(R.id.tvStartTimeContent);
        tvAddressContent = (TextView) findViewById(R.id.tvAddressContent);
        tvContactContent = (TextView) findViewById(R.id.tvContactContent);
        // The contact row starts with the stored user phone, so the contact check passes without
        // any edit unless that stored value is empty.
        tvContactContent.setText(Tools.getUserPhone(mContext));
        tvRuleContent = (TextView) findViewById(R.id.tvRuleContent);
        tvIntroductionContent = (TextView) findViewById(R.id.tvIntroductionContent);
        tvNeedRealNameContent = (TextView) findViewById(R.id.tvNeedRealNameContent);

        rlLeagueName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLeagueActivity.this, WriteLeagueNameActivity.class);
                // The current name goes to the editor as "content" only when the row is non-empty;
                // the edited name comes back as the "result" extra.
                String content = tvLeagueTitleContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra("content", content);
                }
                intent.putExtra("hint", "请输入赛事名称");
                intent.putExtra("title", "赛事名称");
                startActivityForResult(intent, Request_League_Name);
            }
        });

        rlLeagueType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择赛事类型
                LeagueTypeDialog leagueTypeDialog = new LeagueTypeDialog(mContext, tvLeagueTypeContent);
                leagueTypeDialog.show();
            }
        });

        rlStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //赛事开始时间
                if (timePickerView == null) {
                    // The listener formats the picked date as yyyy-MM-dd, which is the exact
                    // string later sent as leagueDate.
                    timePickerView = TimePickerView.getInstanceDate(mContext, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            String selectedDate = format.format(date);
                            // A date before today only shows a toast and leaves the row untouched,
                            // so any earlier valid choice is kept.
                            if (Tools.isBeforeToday(selectedDate)) {
                                Tools.toast(mContext, "请选择今天以后的日期");
                            } else {
                                tvStartTimeContent.setText(selectedDate);
                            }
                        }
                    });
                }
                timePickerView.show();
            }
        });

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开赛地点
                Intent intent = new Intent(mContext, ProvinceActivity.class);
                // The chosen city comes back under the "city" extra.
                startActivityForResult(intent, Request_Area);
            }
        });

        rlContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系方式
                Intent intent = new Intent(mContext, WriteContactActivity.class);
                intent.putExtra("title", "联系方式");
                startActivityForResult(intent, Request_Contact);
            }
        });

        rlLeagueRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //赛制
                LeagueFormatSelectDialog leagueFormatSelectDialog = new LeagueFormatSelectDialog(NewLeagueActivity.this, tvRuleContent);
                leagueFormatSelectDialog.show();
            }
        });

        rlIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //赛事介绍
                Intent intent = new Intent(mContext, WriteIntroductionActivity.class);
                intent.putExtra("title", "赛事说明");
                // The current introduction is passed even when it is empty, so the editor always
                // receives a content extra.
                intent.putExtra("content", tvIntroductionContent.getText().toString());
                startActivityForResult(intent, Request_Introduce);
            }
        });

        rlNeedRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否需要实名认证
                YesOrNoDialog yesOrNoDialog = new YesOrNoDialog(mContext, tvNeedRealNameContent);
                yesOrNoDialog.show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch copies the returned extra only on RESULT_OK, so backing out of an editor
        // leaves the row's previous text in place.
        switch (requestCode) {
            case Request_League_Name:
                if (resultCode == Activity.RESULT_OK) {
                    tvLeagueTitleContent.setText(data.getStringExtra("result"));
                }
                break;

            case Request_Area:
                if (resultCode == Activity.RESULT_OK) {
                    tvAddressContent.setText(data.getStringExtra("city"));
                }
                break;
            case Request_Contact:
                if (resultCode == Activity.RESULT_OK) {
                    tvContactContent.setText(data.getStringExtra("contact"));
                }
                break;
            case Request_Introduce:
                if (resultCode == Activity.RESULT_OK) {
                    tvIntroductionContent.setText(data.getStringExtra("introduction"));
                }
                break;

        }
    }


    private void submitLeagueInfos() {
        // The loading indicator shown here is closed by stopLoading in both response callbacks.
        startLoading("创建中...");
        httpRequestSubmitLeagueInfos();
    }

    private void httpRequestSubmitLeagueInfos() {
        // The activity serves both as the context and as the callback receiver for this request.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The token from Tools.getToken is sent alongside the form fields under the
        // csrfmiddlewaretoken key.
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("leagueName", mLeagueName);
        paramsMap.put("leagueDate", mLeagueStartTime);
        paramsMap.put("leagueForm", mLeagueFormat);
        paramsMap.put("leagueType", mLeagueType);
        paramsMap.put("briefIntroduction", mLeagueIntroduce);
        paramsMap.put("leagueCity", mLeagueCity);
        paramsMap.put("leagueContact", mLeaguePhone);
        paramsMap.put("certification", mNeedRealName);
        // BaseBean.class sets the type the reply is parsed into; successResponse casts the parsed
        // object back to BaseBean.
        gsonRequestManager.post(Constants.Urls.createLeagueUrl, paramsMap, 1019, BaseBean.class);
    }


    /**
     * Checks the rows from top to bottom and stops at the first empty one with a toast, returning
     * false. Fields read before that point are already overwritten in the m fields, but nothing is
     * sent. The introduction is the only optional field.
     */
    private boolean collectLeagueInfo() {
        boolean isCollected = false;
        mLeagueName = tvLeagueTitleContent.getText().toString();
        if (TextUtils.isEmpty(mLeagueName)) {
            Tools.toastWarning(mContext, "请填写赛事名称");
            return isCollected;
        } else {
            mLeagueName = mLeagueName.trim();
        }

        mLeagueType = tvLeagueTypeContent.getText().toString();
        if (TextUtils.isEmpty(mLeagueType)) {
            Tools.toast(mContext, "请选择赛事类型");
            return isCollected;
        } else {
            mLeagueType = mLeagueType.trim();
            // Maps the type text to a code after trimming: "联赛" becomes "0" and "杯赛" becomes "1".
            // Any other non-empty text becomes "2".
            if("联赛".equals(mLeagueType)){
                mLeagueType = "0";
            }else if("杯赛".equals(mLeagueType)){
                mLeagueType = "1";
            }else{
                mLeagueType = "2";
            }
        }

        mLeagueStartTime = tvStartTimeContent.getText().toString();
        if (TextUtils.isEmpty(mLeagueStartTime)) {
            Tools.toast(mContext, "请填写赛事开始时间");
            return isCollected;
        } else {
            mLeagueStartTime = mLeagueStartTime.trim();
        }

        mLeagueCity = tvAddressContent.getText().toString();
        if (TextUtils.isEmpty(mLeagueCity)) {
            Tools.toast(mContext, "请选择赛事地点");
            return isCollected;
        } else {
            mLeagueCity = mLeagueCity.trim();
        }

        mLeaguePhone = tvContactContent.getText().toString();
        if (TextUtils.isEmpty(mLeaguePhone)) {
            Tools.toast(mContext, "请填写联系方式");
            return isCollected;
        } else {
            mLeaguePhone = mLeaguePhone.trim();
        }

        mLeagueFormat = tvRuleContent.getText().toString();
        if (TextUtils.isEmpty(mLeagueFormat)) {
            Tools.toast(mContext, "请选择赛制");
            return isCollected;
        } else {
            mLeagueFormat = mLeagueFormat.trim();
        }

        mNeedRealName = tvNeedRealNameContent.getText().toString();
        if (TextUtils.isEmpty(mNeedRealName)) {
            Tools.toast(mContext, "请选择是否只限实名认证球员报名");
            return isCollected;
        } else {
            mNeedRealName = mNeedRealName.trim();
        }
        // Only text that is exactly "是" after trimming sends "True"; any other non-empty answer
        // sends "False".
        if("是".equals(mNeedRealName)){
            mNeedRealName = "True";
        }else{
            mNeedRealName = "False";
        }

        // An empty introduction passes validation and is sent as an empty string.
        mLeagueIntroduce = tvIntroductionContent.getText().toString();
        if(mLeagueIntroduce != null){
            mLeagueIntroduce = mLeagueIntroduce.trim();
        }
        isCollected = true;
        return isCollected;
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        stopLoading();
        // A reply that could not be parsed arrives as null and is reported as a creation failure.
        if (parsedGSON == null) {
            Tools.toastWarning(mContext, "创建联赛失败，请稍后再试");
            return;
        }
        BaseBean baseBean = (BaseBean) parsedGSON;
        // When the reply parses but the server reports failure, the server's own retMsg is shown.
        if (!Tools.isReturnSuccess(baseBean)) {
            Tools.toastWarning(mContext, baseBean.getRetMsg());
            return;
        }
        //创建联赛成功之后还要刷新用户信息
        Tools.refreshUserInfo(mContext, new Tools.OnRefreshUserInfoFinish() {
            @Override
            public void onRefreshUserInfoFinish() {
                final NewLeagueSuccessDialog newLeagueSuccessDialog = new NewLeagueSuccessDialog(mContext);
                newLeagueSuccessDialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newLeagueSuccessDialog.dismiss();
                    }
                });
                newLeagueSuccessDialog.setOnTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the dialog text opens the dialer with the number from
                        // R.string.server_phone; the new-task flag lets the intent start from this
                        // listener.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getText(R.string.server_phone)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                // Every dismissal, including the one triggered by the OK button, finishes this
                // activity, so the form closes once creation succeeds.
                newLeagueSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                newLeagueSuccessDialog.show();
            }
        });
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Transport errors ignore retmeg and the tag and show a fixed failure message.
        stopLoading();
        Tools.toastWarning(mContext, "创建联赛失败");
    }
}
