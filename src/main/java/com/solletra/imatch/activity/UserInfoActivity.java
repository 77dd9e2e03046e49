/*
 * Lets the signed-in user view and edit a football player profile (avatar, nickname, sex, birth
 * date, city, position, weight, height) and submit it to the server. On create it fetches the
 * stored profile through GsonRequestManager, and the tag-1936 reply fills both the on-screen text
 * and the m* fields that are later submitted. Each row either opens a lazily built bottom
 * PopupWindow list, a date picker, or another activity whose result comes back through
 * onActivityResult. An avatar flows camera-or-gallery, then ClipActivity crop, then mTempPath1,
 * and its presence decides whether submission goes as a multipart upload or as a plain
 * GsonRequestManager post answered under tag 1935.
 */
package com.solletra.imatch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.PlayerDeatil;
import com.solletra.framworks.http.bean.PlayerDetailBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.CameraUtil;
import com.solletra.imatch.util.DialogUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ClipActivity;
import com.solletra.imatch.widget.headercirclecrop.ImageTools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UserInfoActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private RelativeLayout mHeadlayout;
    private RelativeLayout mNameLayout;
    private RelativeLayout mAgelayout;
    private RelativeLayout mCitylayout;
    private RelativeLayout mWeightlayout;
    private RelativeLayout mHeightlayout;
    private RelativeLayout mSitelayout;
    private RelativeLayout mSexlayout;
    private Button btnSelectFinish;
    private TextView mAgeTv, mNameTv, mSexTv, mCityTv, mWeightTv, mHeightTv, mSiteTv;
    private SimpleDraweeView mHeadIcon;
    private GsonRequestManager mGson;
    /**
     * Relative image path from the server profile; prefixed with Constants.IMGURL for display and
     * used only to tell whether an avatar already exists.
     */
    private String mIcon = "";
    private String mName = "";
    /**
     * Sex code as the server uses it: "1" and "2" map to the two list labels, and any other value,
     * including this initial "0", is shown as the third label in initData.
     */
    private String mSex = "0";
    /**
     * mAge holds the server's value and mBrithday holds a date picked here; either one satisfies
     * validation, but only mBrithday is ever submitted.
     */
    private String mAge = "";
    private String mBrithday = "";
    private String mSite = "";
    private String mCity = "";
    private String mWeight = "";
    private String mHeight = "";
    private PopupWindow mSexWindow, mSiteWindow, mWeightWindow, mHeightWindow;
    /**
     * mSiteNameList holds display labels and mSiteList the matching position codes, kept in the
     * same order so one list index selects both.
     */
    private List<String> mSexList, mSiteList, mSiteNameList, mWeightList, mHeightList;

    private TimePickerView timePickerView;
    /**
     * Today's date, filled once by initCalendar.
     */
    private int curYear;
    private int curMonth;
    private int curDay;

    private Dialog mImgDialog;
    /**
     * Local file path of the cropped avatar; non-empty only after a crop returns, and it switches
     * submission to the file-upload branch.
     */
    private String mTempPath1 = "";
    /**
     * Key shared with DialogUtils: the dialog is created with it and the camera branch reads the
     * photo path back from DialogUtils.getPathMap() with the same key.
     */
    private String mImgCacheFileName1 = "userIconImg";
    /**
     * Request codes 0 to 2 drive the avatar pipeline; nickname and city use the literal codes 34
     * and 35.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA1 = 0;
    private static final int REQUEST_CODE_PICK_IMAGE1 = 1;
    private static final int REQUEST_CODE_CROP_IMAGE1 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setTitle("个人资料");
        initBackBtn();
        // initView must run before getData, because the profile reply writes into the text views
        // it looks up; mGson must exist before getData uses it.
        initView();
        mGson = new GsonRequestManager(this);
        getData();
        // Builds mSiteList up front, since the position popup's click handler reads it by index
        // without calling initSiteData itself.
        initSiteData();
        initCalendar();
    }


    private void initView() {
        btnSelectFinish = (Button) findViewById(R.id.btnSelectFinish);
        btnSelectFinish.setVisibility(View.VISIBLE);
        btnSelectFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishBtnClick();
            }
        });
        mHeadlayout = (RelativeLayout) findViewById(R.id.head_layout);
        mNameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        mSexlayout = (RelativeLayout) findViewById(R.id.sex_layout);
        mAgelayout = (RelativeLayout) findViewById(R.id.age_layout);
        mCitylayout = (RelativeLayout) findViewById(R.id.city_layout);
        mSitelayout = (RelativeLayout) findViewById(R.id.position_layout);
        mHeightlayout = (RelativeLayout) findViewById(R.id.height_layout);
        mWeightlayout = (RelativeLayout) findViewById(R.id.weight_layout);
        mHeadIcon = (SimpleDraweeView) findViewById(R.id.user_icon);
        mSexTv = (TextView) findViewById(R.id.user_sex);
        mNameTv = (TextView) findViewById(R.id.user_nick_name);
        mAgeTv = (TextView) findViewById(R.id.user_age);
        mCityTv = (TextView) findViewById(R.id.user_city);
        mSiteTv = (TextView) findViewById(R.id.user_position);
        mHeightTv = (TextView) findViewById(R.id.user_height);
        mWeightTv = (TextView) findViewById(R.id.user_weight);

        mHeadlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and mImgDialog keeps only the latest one so
                // the crop result can dismiss it.
                mImgDialog = DialogUtils.createDialog(UserInfoActivity.this, mImgCacheFileName1,
                        REQUEST_CODE_CAPTURE_CAMEIA1, REQUEST_CODE_PICK_IMAGE1);
                mImgDialog.show();
            }
        });
        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, WriteLeagueNameActivity.class);
                intent.putExtra("hint", "请输入昵称");
                intent.putExtra("content", mName);
                // Sends the current nickname as prefilled content; the edited value returns under
                // request code 34 in the "result" extra.
                startActivityForResult(intent, 34);
            }
        });
        mSitelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSiteWindow();
            }
        });
        mSexlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexWindow();
            }
        });
        mWeightlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightWindow();
            }
        });
        mHeightlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeightWindow();
            }
        });
        mCitylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, ProvinceActivity.class);
                // The chosen city returns under request code 35 in the "city" extra.
                startActivityForResult(intent, 35);
            }
        });
        mAgelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgeWindow();
            }
        });
    }


    /**
     * Requests the profile of the stored user id, passed as a path key list; the parsed
     * PlayerDetailBean is delivered to successResponse with tag 1936.
     */
    private void getData() {
        List<String> key = new ArrayList<String>();
        key.add(Tools.getUserId(UserInfoActivity.this));
        mGson.get(Constants.Urls.GET_USER_INFO, key, null, 1936, PlayerDetailBean.class);
    }

    /**
     * Copies a server profile into both fields and views; a null detail leaves every field at its
     * initial value, so validation will then ask for each item.
     */
    private void initData(PlayerDeatil detail) {
        if (detail != null) {
            mIcon = detail.getUserHeaderImg();
            mHeadIcon.setImageURI(Uri.parse(Constants.IMGURL + mIcon));
            mName = detail.getNickName();
            mNameTv.setText(mName);
            mAge = detail.getAge();
            mAgeTv.setText(mAge);

            mSex = detail.getSex();
            if ("1".equals(mSex)) {
                mSexTv.setText("男");
            } else if ("2".equals(mSex)) {
                mSexTv.setText("女");
            } else {
                mSexTv.setText("无");
            }
            mSite = detail.getSite();
            mSiteTv.setText(mSite);
            mCity = detail.getCity();
            // An empty server city leaves whatever text the layout already shows instead of
            // blanking it.
            if (!TextUtils.isEmpty(mCity)) {
                mCityTv.setText(mCity);
            }
            mWeight = detail.getWeight();
            mWeightTv.setText(mWeight);
            mHeight = detail.getHeight();
            mHeightTv.setText(mHeight);
        }
    }

    private void showSexWindow() {
        // Each popup is inflated once and reused, so its list adapter and click handler are bound
        // only on first display.
        if (mSexWindow == null) {
            View contentView = View.inflate(this, R.layout.team_list_layout, null);
            mSexWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            TextView mTitle = (TextView) contentView.findViewById(R.id.title);
            mTitle.setText("性别");
            // A background drawable is set so that, together with setOutsideTouchable, a tap
            // outside the window dismisses it.
            mSexWindow.setBackgroundDrawable(new BitmapDrawable());
            mSexWindow.setAnimationStyle(R.style.AnimBottomSlow);
            ListView mSiteList = (ListView) contentView.findViewById(R.id.team_list);
            mSiteList.setAdapter(new SiteListAdapter(this, getSexList()));
            mSiteList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

                    mSexTv.setText(mSexList.get(pos));
                    // List position becomes the server code: position 0 gives "1" and position 1
                    // gives "2", the same codes initData translates back into labels.
                    mSex = String.valueOf(pos + 1);
                    mSexWindow.dismiss();
                }
            });
            mSexWindow.setOutsideTouchable(true);
        }
        // Anchored to the bottom of the root view with id parent, with no offset.
        mSexWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    private List<String> getSexList() {
        if (mSexList == null) {
            mSexList = new ArrayList<String>();
            mSexList.add("男");
            mSexList.add("女");
        }
        return mSexList;
    }


    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void showAgeWindow() {
        // The picker is created once; later taps reopen the same instance.
        if (timePickerView == null) {
            timePickerView = TimePickerView.getInstanceDate(this, new TimePickerView.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    mAgeTv.setText(sdf.format(date));
                    // The stored birthday is read back from the view, so it carries the same
                    // yyyy-MM-dd text shown, for example "1995-06-01".
                    mBrithday = mAgeTv.getText().toString();
                }
            });
        }
        timePickerView.show();
    }


    /**
     * 弹出体重窗口
     */
    private void showWeightWindow() {
        if (mWeightWindow == null) {
            View contentView = View.inflate(this, R.layout.team_list_layout, null);
            // Fixed height of 600 pixels, unlike the sex window which wraps its two rows.
            mWeightWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, 600, true);
            TextView mTitle = (TextView) contentView.findViewById(R.id.title);
            mTitle.setText("体重");
            mWeightWindow.setBackgroundDrawable(new BitmapDrawable());
            mWeightWindow.setAnimationStyle(R.style.AnimBottomSlow);
            ListView mSiteList = (ListView) contentView.findViewById(R.id.team_list);
            mSiteList.setAdapter(new SiteListAdapter(this, getWeghtList()));
            mSiteList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

                    // Stores the bare number without the " kg" suffix shown in the list: position
                    // 0 gives "30", position 45 gives "75".
                    mWeight = String.valueOf(30 + pos);
                    mWeightTv.setText(mWeight);
                    mWeightWindow.dismiss();
                }
            });
            mWeightWindow.setOutsideTouchable(true);
        }
        mWeightWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private List<String> getWeghtList() {
        if (mWeightList == null) {
            mWeightList = new ArrayList<String>();
            // Seventy entries, 30 kg to 99 kg inclusive, so the offset 30 in the click handler
            // maps each position back to its number.
            for (int i = 30; i < 100; i++) {
                mWeightList.add(i + " kg");
            }

        }
        return mWeightList;
    }

    private void showHeightWindow() {
        if (mHeightWindow == null) {
            View contentView = View.inflate(this, R.layout.team_list_layout, null);
            mHeightWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, 600, true);
            TextView mTitle = (TextView) contentView.findViewById(R.id.title);
            mTitle.setText("身高");
            mHeightWindow.setBackgroundDrawable(new BitmapDrawable());
            mHeightWindow.setAnimationStyle(R.style.AnimBottomSlow);
            ListView mSiteList = (ListView) contentView.findViewById(R.id.team_list);
            mSiteList.setAdapter(new SiteListAdapter(this, getHeightList()));
            mSiteList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                    // Position plus 150 recovers the number from the list below, for example
                    // position 25 gives "175"; the " cm" suffix is not stored.
                    mHeight = String.valueOf(pos + 150);
                    mHeightTv.setText(mHeight);
                    mHeightWindow.dismiss();
                }
            });
            mHeightWindow.setOutsideTouchable(true);
        }
        mHeightWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private List<String> getHeightList() {
        if (mHeightList == null) {
            mHeightList = new ArrayList<String>();
            // Seventy entries, 150 cm to 219 cm inclusive.
            for (int i = 150; i < 220; i++) {
                mHeightList.add(i + " cm");
            }
        }
        return mHeightList;
    }

    private void showSiteWindow() {
        if (mSiteWindow == null) {
            View contentView = View.inflate(this, R.layout.team_list_layout, null);
            mSiteWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, 800, true);
            TextView mTitle = (TextView) contentView.findViewById(R.id.title);
            mTitle.setText("位置");
            mSiteWindow.setBackgroundDrawable(new BitmapDrawable());
            mSiteWindow.setAnimationStyle(R.style.AnimBottomSlow);
            // This local ListView shares its name with the field, so the click handler below must
            // qualify the field as UserInfoActivity.this.mSiteList.
            ListView mSiteList = (ListView) contentView.findViewById(R.id.team_list);
            mSiteList.setAdapter(new SiteListAdapter(this, getSiteNameList()));
            mSiteList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

                    // The tapped row shows a long label, but both the view and mSite receive only
                    // the short code at the same index, for example position 4 gives "AMF".
                    mSiteTv.setText(UserInfoActivity.this.mSiteList.get(pos));
                    mSite = UserInfoActivity.this.mSiteList.get(pos);
                    mSiteWindow.dismiss();
                }
            });
            mSiteWindow.setOutsideTouchable(true);
        }
        mSiteWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Display labels; must stay index-aligned with initSiteData, which holds the codes that are
     * actually stored and sent.
     */
    private List<String> getSiteNameList() {
        if (mSiteNameList == null) {
            mSiteNameList = new ArrayList<String>();
            mSiteNameList.add("CF    （中锋）");
            mSiteNameList.add("SS    （影锋）");
            mSiteNameList.add("RWF  （右边锋）");
            mSiteNameList.add("LWF  （左边锋）");
            mSiteNameList.add("AMF  （前腰）");
            mSiteNameList.add("CMF  （前卫）");
            mSiteNameList.add("RMF  （右前卫）");
            mSiteNameList.add("LMF  （左前卫）");
            mSiteNameList.add("DMF  （后腰）");
            mSiteNameList.add("CB    （中后卫）");
            mSiteNameList.add("RB    （右后卫）");
            mSiteNameList.add("LB    （左后卫）");
            mSiteNameList.add("GK    （门将）");
        }
        return mSiteNameList;
    }


    /**
     * Position codes in the same thirteen-entry order as getSiteNameList; also returned, though
     * onCreate only needs the side effect of filling the field.
     */
    private List<String> initSiteData() {
        if (mSiteList == null) {
            mSiteList = new ArrayList<String>();
            mSiteList.add("CF");
            mSiteList.add("SS");
            mSiteList.add("RWF");
            mSiteList.add("LWF");
            mSiteList.add("AMF");
            mSiteList.add("CMF");
            mSiteList.add("RMF");
            mSiteList.add("LMF");
            mSiteList.add("DMF");
            mSiteList.add("CB");
            mSiteList.add("RB");
            mSiteList.add("LB");
            mSiteList.add("GK");
        }
        return mSiteList;
    }

    private void onFinishBtnClick() {

        // Checks run in screen order and only the first missing item is reported; the avatar
        // passes if either a server image or a fresh crop exists.
        if (TextUtils.isEmpty(mIcon) && TextUtils.isEmpty(mTempPath1)) {
            Tools.toastShort(UserInfoActivity.this, "请选择头像");
        } else if (TextUtils.isEmpty(mName)) {
            Tools.toastShort(UserInfoActivity.this, "请输入昵称");
        } else if (TextUtils.isEmpty(mAge) && TextUtils.isEmpty(mBrithday)) {
            Tools.toastShort(UserInfoActivity.this, "请选择出生日期");
        } else if (TextUtils.isEmpty(mCity)) {
            Tools.toastShort(UserInfoActivity.this, "请选择地区");
        } else if (TextUtils.isEmpty(mSite)) {
            Tools.toastShort(UserInfoActivity.this, "请选择位置");
        } else if (TextUtils.isEmpty(mWeight)) {
            Tools.toastShort(UserInfoActivity.this, "请选择体重");
        } else if (TextUtils.isEmpty(mHeight)) {
            Tools.toastShort(UserInfoActivity.this, "请选择身高");
        } else {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("uid", Tools.getUserId(UserInfoActivity.this));
            mParams.put("height", mHeight);
            mParams.put("weight", mWeight);
            mParams.put("site", mSite);
            // Birthday is added only when picked in this session, so the server keeps its stored
            // value otherwise.
            if (!TextUtils.isEmpty(mBrithday)) {
                mParams.put("birthday", mBrithday);
            }
            mParams.put("nickName", mName);
            mParams.put("city", mCity);
            mParams.put("sex", mSex);
            mParams.put("csrfmiddlewaretoken", Tools.getToken(UserInfoActivity.this));
            // Every path that reaches a reply must call stopLoading, which the upload handler does
            // itself and the tag-1935 path does in successResponse or errorResonse.
            startLoading("正在提交...");
            // A freshly cropped avatar forces a multipart upload with the file under
            // "userHeaderImg"; without one the same fields go as a plain post and the avatar is
            // left unchanged.
            if (!TextUtils.isEmpty(mTempPath1)) {
                File headFile = new File(mTempPath1);
                String fileParam = "userHeaderImg";
                IMatchHttpClient.postFile(Constants.Urls.POST_USER_INFO, mParams, fileParam, headFile, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.i("UserInfoActivity", "success");
                        stopLoading();
                        String mSuccessData = new String(responseBody);
                        // A refused profile also comes back with status 200, as a failed retCode.
                        if (!Tools.isReturnSuccess(new Gson().fromJson(mSuccessData, BaseBean.class))) {
                            Tools.toastShort(UserInfoActivity.this, "上传失败");
                            return;
                        }

                        Tools.toastShort(UserInfoActivity.this, "上传成功");
                        // RESULT_OK tells the caller the profile changed before this activity
                        // closes.
                        setResult(RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Tools.toastShort(UserInfoActivity.this, "上传失败");
                        Log.i("UserInfoActivity", "faile");
                        stopLoading();
                    }
                });
            } else {
                // Tag 1935 routes the reply to successResponse or errorResonse, where loading is
                // stopped and the outcome shown.
                mGson.post(Constants.Urls.POST_USER_INFO, mParams, 1935, BaseBean.class);
            }
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1935:
                    stopLoading();
                    BaseBean mResponse = (BaseBean) parsedGSON;
                    if (Tools.isReturnSuccess(mResponse)) {
                        Tools.toastShort(UserInfoActivity.this, "提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Tools.toastShort(UserInfoActivity.this, "提交失败");
                    }
                    break;
                // No break here: control continues into default, which only breaks.
                case 1936:
                    PlayerDetailBean mRes = (PlayerDetailBean) parsedGSON;
                    PlayerDeatil detail = mRes.getData();
                    initData(detail);

                default:
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {

        switch (tag) {
            case 1935:
                stopLoading();
                break;

            default:
                break;
        }
        Tools.toastShort(UserInfoActivity.this, "请求服务器失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_CAMEIA1:
                // -1 is the value of RESULT_OK; a cancelled capture skips the whole pipeline.
                if (resultCode == -1) {
                    path = DialogUtils.getPathMap().get(mImgCacheFileName1);
                    // The rotation angle is read from the file before that file is deleted and
                    // rewritten below.
                    int degree = CameraUtil.readPictureDegree(path);
                    // 按比例解码拍摄的照片
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Asks ImageTools for a sample size bounded by 1000 by 1000, so a large camera
                    // photo is decoded at reduced resolution to limit memory.
                    opts.inSampleSize = ImageTools.getScaleSize(path, 1000,
                            1000);
                    Bitmap
                            headerBitmap = BitmapFactory.decodeFile(path, opts);
                    // 旋转照片角度
                    Bitmap newBitmap = CameraUtil.rotateBitmap(degree,
                            headerBitmap);
                    // The original photo is replaced in place by the rotated bitmap, so the crop
                    // screen receives an upright image at the same path.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    // 保存图片
                    BitmapUtils.saveImage(newBitmap, path);
                    circleCropImage(path, REQUEST_CODE_CROP_IMAGE1);
                }
                break;

            case REQUEST_CODE_PICK_IMAGE1:
                // A null intent means nothing was picked, and the branch does nothing.
                if (data != null) {
                    Uri pathuri = data.getData();
                    // data.getData() 为空时改用 "data" 字段
                    if (pathuri == null && !TextUtils.isEmpty(data.getStringExtra("data"))) {
                        pathuri = Uri.parse(data.getStringExtra("data"));
                    }
                    if (pathuri != null) {
                        path = getPath(pathuri);
                        if (!TextUtils.isEmpty(path)) {
                            circleCropImage(path, REQUEST_CODE_CROP_IMAGE1);
                        } else {
                            Tools.toastShort(this, "获取图片路径失败，请重新选择");
                        }
                    }
                }
                break;

            case REQUEST_CODE_CROP_IMAGE1:
                // Closes the source dialog once any crop returns, whether or not a path came back.
                if (mImgDialog != null) {
                    mImgDialog.dismiss();
                }
                if (data != null) {
                    // The cropped file path replaces any earlier one and is shown at once; the
                    // server image stays in mIcon until submission.
                    mTempPath1 = data.getStringExtra("path");
                    mHeadIcon.setImageURI(Uri.fromFile(new File(mTempPath1)));
                }
                break;

            case 34:
                if (resultCode == RESULT_OK && data != null) {
                    // The field takes the returned value even when empty, but the view keeps its
                    // old text in that case; validation then reports the empty nickname.
                    mName = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(mName)) {
                        mNameTv.setText(mName);
                    }
                }
                break;

            case 35:
                // Unlike the nickname branch, the result code is not checked; any returned intent
                // with a non-empty city updates the field and view.
                if (data != null) {
                    mCity = data.getStringExtra("city");
                    if (!TextUtils.isEmpty(mCity)) {
                        mCityTv.setText(mCity);
                    }
                }
                break;
        }
    }

    /**
     * The crop screen returns its output path under the "path" extra, handled under whichever
     * request code is passed here.
     */
    private void circleCropImage(String path, int REQUEST_CODE_CROP_IMAGE) {
        Intent intent = new Intent(this, ClipActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Resolves a picked image URI to a file path by querying the media DATA column. A null cursor
     * falls back to the URI's own path; a missing column or an empty cursor returns null, which
     * the caller reports with a toast.
     */
    private String getPath(Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
                return null;
            }
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        String path = null;
        // A null img_path makes new File throw NullPointerException, which is caught here, so the
        // method returns null rather than crashing.
        try {
            File file = new File(img_path);
            Uri uri_path = Uri.fromFile(file);
            path = uri_path.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }


}
