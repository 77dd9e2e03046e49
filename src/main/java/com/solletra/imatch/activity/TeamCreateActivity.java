/*
 * Lets the user fill in a team's icon, name, home ground, founding date, home and away jersey
 * colours, contact and introduction. It then uploads them, with image files, to create a new team,
 * or to update the team named by a "teamId" extra. In edit mode, onCreate asks the Gson request
 * manager for the team's info, and successResponse fills the views when the reply arrives under
 * tag 1999. Each row opens a child activity, the date picker, the photo dialog or a colour popup,
 * and the results return through onActivityResult into text views and fields. The icon goes from
 * camera or gallery to a crop and then to a saved JPEG. Each jersey choice is decoded from a
 * drawable and saved as a JPEG, and postData or updateData attaches whichever of these files
 * exist.
 */
package com.solletra.imatch.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.framworks.http.bean.TeamInfo;
import com.solletra.framworks.http.bean.TeamInfoBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SiteListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.CameraUtil;
import com.solletra.imatch.util.DialogUtils;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ImageTools;
import com.solletra.imatch.widget.timepickerview.TimePickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements GsonRequestInterface so that requests made through manager report back through
 * successResponse or errorResonse, keyed by the tag passed to manager.get.
 */
public class TeamCreateActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{
    // 照相的request code
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
    // 相册选图request code
    private final int REQUEST_CODE_PICK_IMAGE = 1;
    // 裁剪图片request code
    private final int REQUEST_CODE_CROP_IMAGE = 2;
    /**
     * These request codes continue from 0 to 2 above, so every child-activity result can be routed
     * by a single switch in onActivityResult.
     */
    private final int Request_Team_Name = 3;
    private final int Request_Team_Address = 4;
    private final int Request_Contact = 5;
    private final int Request_Introduce = 6;

    /**
     * Stays empty until a crop succeeds. checkData treats empty as "no icon chosen", and both
     * upload methods attach the icon only when this is non-empty.
     */
    private String mTempPath = "";

    private SimpleDraweeView mTeamHostColor, mTeamVisitorColor, mTeamIcon;//队服
    private RelativeLayout rlTeamIcon, rlTeamName, rlAddress, rlCreateTime, rlHostCloth,
            rlVisitCloth, rlContact, rlIntroduction;
    private TextView tvTeamName, tvAddressContent, tvTeamNameContent, tvIntroductionContent,
            tvCreateTimeContent, tvContactContent;
    private EditText mSlogin;//队伍口号
    private Dialog mDialog;
    private Button btnOk;

    // 头像缓存文件名
    private String mImgCacheFileName = "teamIconImg";
    private TimePickerView timePickerView;

    private ArrayList<String> mColorList = new ArrayList<>();
    private PopupWindow mHostColor, mVisitorColor;
    /**
     * A value of -1 means no colour has been picked yet, and checkData rejects that. Otherwise the
     * value is a list position that indexes colors.
     */
    private int hostId = -1;//主队球衣
    private int visitorId = -1;//客队球衣

    /**
     * The order must match the names in getColorData, since a list position picks the drawable by
     * index. For example, position 1 is the second name and clothes_red.
     */
    private int[] colors = new int[]{R.drawable.cloth_white, R.drawable.clothes_red, R.drawable
            .clothes_orange, R.drawable.clothes_yellow, R.drawable.clothes_green, R.drawable
            .clothes_cyan, R.drawable.clothes_blue, R.drawable.clothes_purple, R.drawable
            .cloth_black};

    /**
     * Filled only by the address picker's result. postData and updateData send this as hostField
     * and mCity as address.
     */
    private String mAddrName = "";
    private String mCity;
    private String mHostPath;
    private String mVisitorPath;
    /**
     * getStringExtra may overwrite the "" with null. Every check uses TextUtils.isEmpty, so null
     * and empty both mean create mode.
     */
    private String mTeamId = "";//如果传递了， 则代表编辑

    /**
     * Used both as the crop output file name and as the key under which that file's path is stored
     * in DialogUtils' path map.
     */
    private String mCropImgName = "cropImg";
    private GsonRequestManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_create);
        // mTeamId and manager must be set before initData, which reads both to decide whether to
        // request and how.
        mTeamId = getIntent().getStringExtra("teamId");
        manager = new GsonRequestManager(this);
        initData();
        initView();
        initTitleBar();
    }

    private void initData() {
        if(!TextUtils.isEmpty(mTeamId)){
            List<String> param = new ArrayList<>();
            param.add(mTeamId);
            // Tag 1999 is matched by the only case in successResponse, which fills the form from
            // the returned TeamInfoBean.
            manager.get(Constants.Urls.GET_TEAM_INFO,param, null, 1999, TeamInfoBean.class);
        }
    }

    private void initView() {
        mTeamIcon = (SimpleDraweeView) findViewById(R.id.team_create_icon);
        rlTeamIcon = (RelativeLayout) findViewById(R.id.rlTeamIcon);
        rlTeamName = (RelativeLayout) findViewById(R.id.rlTeamName);
        tvTeamName = (TextView) findViewById(R.id.tvTeamName);
        tvTeamNameContent = (TextView) findViewById(R.id.tvTeamNameContent);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        tvAddressContent = (TextView) findViewById(R.id.tvAddressContent);

        tvContactContent = (TextView) findViewById(R.id.tvContactContent);
        // Pre-fills the contact with the user's phone. In edit mode the team's stored contact
        // replaces it once the info reply arrives.
        tvContactContent.setText(Tools.getUserPhone(this));

        tvCreateTimeContent = (TextView) findViewById(R.id.tvCreateTimeContent);
        tvIntroductionContent = (TextView) findViewById(R.id.tvIntroductionContent);

        rlCreateTime = (RelativeLayout) findViewById(R.id.rlCreateTime);
        rlHostCloth = (RelativeLayout) findViewById(R.id.rlHostCloth);
        rlVisitCloth = (RelativeLayout) findViewById(R.id.rlVisitCloth);
        rlContact = (RelativeLayout) findViewById(R.id.rlContact);
        rlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);

        mTeamHostColor = (SimpleDraweeView) findViewById(R.id.activity_team_create_host_color);
        mTeamVisitorColor = (SimpleDraweeView) findViewById(R.id.activity_team_create_visitor_color);

        rlTeamIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the cache name and the camera and gallery request codes, so
                // its results come back to onActivityResult. mDialog is kept so the crop branch
                // can dismiss it later.
                mDialog = DialogUtils.createDialog(TeamCreateActivity.this, mImgCacheFileName,
                        REQUEST_CODE_CAPTURE_CAMEIA, REQUEST_CODE_PICK_IMAGE);
                mDialog.show();
            }
        });

        rlTeamName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamCreateActivity.this, WriteLeagueNameActivity.class);
                intent.putExtra("title", "球队名称");
                intent.putExtra("hint", "请输入球队名称");
                // Passes the current name so the editor opens with it. The edited name returns in
                // the "result" extra.
                intent.putExtra("content", tvTeamNameContent.getText().toString());
                startActivityForResult(intent, Request_Team_Name);
            }
        });

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamCreateActivity.this, WriteLocationActivity.class);
                startActivityForResult(intent, Request_Team_Address);
            }
        });

        rlCreateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built once on first tap and reused. Each selection is formatted as
                // hyphenated year-month-day text for constructedDate.
                if (timePickerView == null) {
                    timePickerView = TimePickerView.getInstanceDate(TeamCreateActivity.this, new
                            TimePickerView.OnTimeSelectListener() {

                                @Override
                                public void onTimeSelect(Date time) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    tvCreateTimeContent.setText(format.format(time));
                                }
                            });
                }
                timePickerView.show();
            }
        });

        rlHostCloth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHostWindow();
            }
        });

        rlVisitCloth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVisitorWindow();
            }
        });


        rlContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamCreateActivity.this, WriteContactActivity.class);
                intent.putExtra("title", "联系电话");
                intent.putExtra("content", tvContactContent.getText().toString());
                startActivityForResult(intent, Request_Contact);
            }
        });

        rlIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamCreateActivity.this, WriteIntroductionActivity
                        .class);
                intent.putExtra("title", "球队简介");
                intent.putExtra("content", tvIntroductionContent.getText().toString());
                startActivityForResult(intent, Request_Introduce);
            }
        });
    }

    private void showHostWindow() {
        // The popup, its list and its listener are built only on the first call. Later calls just
        // show the same window again.
        if (mHostColor == null) {
            View content = View.inflate(this, R.layout.team_list_layout, null);
            mHostColor = new PopupWindow(content, FrameLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            TextView title = (TextView) content.findViewById(R.id.title);
            title.setText("球衣颜色");

            // An empty BitmapDrawable background, together with setOutsideTouchable, lets a touch
            // outside the focusable popup dismiss it.
            mHostColor.setBackgroundDrawable(new BitmapDrawable());
            mHostColor.setAnimationStyle(R.style.AnimBottomSlow);

            ListView listView = (ListView) content.findViewById(R.id.team_list);
            listView.setAdapter(new SiteListAdapter(this, getColorData()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The tapped position becomes hostId and indexes colors directly, so the list
                    // and the array must have the same length and order.
                    hostId = position;
                    mTeamHostColor.setImageResource(colors[hostId]);
                    mHostColor.dismiss();
                    // Writes the chosen drawable to a JPEG now, so mHostPath is ready when the
                    // form is submitted.
                    updateHostIcon();
                }
            });
            mHostColor.setOutsideTouchable(true);
        }
        View parent = findViewById(R.id.parent);
        mHostColor.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Mirrors showHostWindow but writes visitorId, mTeamVisitorColor and mVisitorPath, using its
     * own popup instance.
     */
    private void showVisitorWindow() {
        if (mVisitorColor == null) {
            View content = View.inflate(this, R.layout.team_list_layout, null);
            mVisitorColor = new PopupWindow(content, FrameLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            TextView title = (TextView) content.findViewById(R.id.title);
            title.setText("球衣颜色");

            mVisitorColor.setBackgroundDrawable(new BitmapDrawable());
            mVisitorColor.setAnimationStyle(R.style.AnimBottomSlow);

            ListView listView = (ListView) content.findViewById(R.id.team_list);
            listView.setAdapter(new SiteListAdapter(this, getColorData()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    visitorId = position;
                    mTeamVisitorColor.setImageResource(colors[visitorId]);
                    mVisitorColor.dismiss();
                    updateVisitorIcon();
                }
            });
            mVisitorColor.setOutsideTouchable(true);
        }
        View parent = findViewById(R.id.parent);
        mVisitorColor.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private ArrayList<String> getColorData() {
        // Both popups share this list, so it is filled only while empty. Later calls return the
        // same nine names, in the same order as colors.
        if (mColorList.size() == 0) {
            mColorList.add("白色");
            mColorList.add("红色");
            mColorList.add("橙色");
            mColorList.add("黄色");
            mColorList.add("绿色");
            mColorList.add("青色");
            mColorList.add("蓝色");
            mColorList.add("紫色");
            mColorList.add("黑色");
        }
        return mColorList;
    }

    private void initTitleBar() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText("创建球队");

        btnOk = (Button) findViewById(R.id.btnSelectFinish);
        btnOk.setText("创建");
        btnOk.setVisibility(View.VISIBLE);
        // Create mode shows "create team" with a "create" button. Edit mode shows "edit team" with
        // a "done" button.
        if (TextUtils.isEmpty(mTeamId)) {
            ((TextView) findViewById(R.id.tvTitle)).setText("创建球队");
            btnOk.setText("创建");
        } else {
            ((TextView) findViewById(R.id.tvTitle)).setText("编辑球队");
            btnOk.setText("完成");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating requires checkData to pass. Editing skips validation, and updateData
                // sends only the fields that are filled.
                if (TextUtils.isEmpty(mTeamId)) {
                    if (checkData()) {
                        postData();
                    }
                } else {
                    updateData();
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and toasts only the first one missing, then returns false.
     * For example, with an icon but an empty name, it asks for the name. The introduction is never
     * required.
     */
    private boolean checkData() {
        boolean ret = false;
        if (TextUtils.isEmpty(mTempPath)) {
            Tools.toastShort(this, "请上传头像");
        } else if (tvTeamNameContent.getText().toString().isEmpty()) {
            Tools.toastShort(this, "请输入球队名称");
        } else if (tvAddressContent.getText().toString().isEmpty()) {
            Tools.toastShort(this, "请输入球队地址");
        } else if (tvCreateTimeContent.getText().toString().isEmpty()) {
            Tools.toastShort(this, "请输入球队成立时间");
        } else if (hostId == -1 || visitorId == -1) {
            Tools.toastShort(this, "请选择球衣");
        } else if (tvContactContent.getText().toString().isEmpty()) {
            Tools.toastShort(this, "请输入联系方式");
        } else {
            ret = true;
        }
        return ret;
    }

    private void postData() {
        // Both the success and failure callbacks call stopLoading, so the indicator is cleared
        // either way.
        startLoading("正在提交数据...");

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("teamName", tvTeamNameContent.getText().toString());
        // The picked address name goes under hostField and the picked city under address.
        paramsMap.put("hostField", mAddrName);
        paramsMap.put("address", mCity);
        paramsMap.put("constructedDate", tvCreateTimeContent.getText().toString());
        paramsMap.put("contact", tvContactContent.getText().toString());
        String summary = tvIntroductionContent.getText().toString();
        // An empty introduction is sent as a single space instead of an empty value.
        if (TextUtils.isEmpty(summary)) {
            paramsMap.put("teamSummary", " ");
        } else {
            paramsMap.put("teamSummary", summary);
        }
        String token = Tools.getToken(this);
        // The token from Tools is sent as the form field csrfmiddlewaretoken with every create
        // request.
        paramsMap.put("csrfmiddlewaretoken", token);
        List<String> fileNames = new ArrayList<>();
        List<File> fileList = new ArrayList<>();
        // fileNames and fileList are parallel lists, pairing entry i with entry i. For example, an
        // icon plus a host colour gives names [teamIcon, hostUniformColor] and the two matching
        // files.
        if (!TextUtils.isEmpty(mTempPath)) {
            fileNames.add("teamIcon");
            fileList.add(new File(mTempPath));
        }
        if (!TextUtils.isEmpty(mHostPath)) {
            fileNames.add("hostUniformColor");
            fileList.add(new File(mHostPath));
        }
        if (!TextUtils.isEmpty(mVisitorPath)) {
            fileNames.add("visitorUniformColor");
            fileList.add(new File(mVisitorPath));
        }

        IMatchHttpClient.postFileList(Constants.Urls.createteam, paramsMap, fileNames, fileList, new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        stopLoading();
                        Log.i("TeamCreateActivity", "success");
                        String result = new String(responseBody);
                        // A retCode of "1" means success, and "301" and "204" get their own
                        // toasts. Any other value, including null from an unparsable body, shows
                        // the server's retMsg.
                        String retCode = getRetCode(result);
                        if ("1".equals(retCode)) {
                            Tools.toastShort(TeamCreateActivity.this, "创建成功");
                            // finish runs only inside the refresh callback, so the activity closes
                            // after the cached user info has been reloaded.
                            Tools.refreshUserInfo(TeamCreateActivity.this, new Tools
                                    .OnRefreshUserInfoFinish() {
                                @Override
                                public void onRefreshUserInfoFinish() {
                                    finish();
                                }
                            });
                        } else if ("301".equals(retCode)) {
                            Tools.toastShort(TeamCreateActivity.this, "球队已存在");
                        } else if ("204".equals(retCode)){
                            Tools.toastShort(TeamCreateActivity.this, "创建失败:完善信息后方可创建球队");
                        } else {
                            Tools.toastShort(TeamCreateActivity.this, "创建失败" +
                                    getRetMsg(result));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        stopLoading();
                        Tools.toastShort(TeamCreateActivity.this, "创建失败");
                        Log.i("TeamCreateActivity", "faile");
                    }
                });

    }

    /**
     * Returns null when the body is not JSON or has no retCode, because the exception is
     * swallowed. Null then fails every equals check in the callers.
     */
    private String getRetCode(String result) {
        String retCode = null;
        try {
            JSONObject object = new JSONObject(result);
            retCode = object.getString("retCode");
        } catch (Exception e) {
        }
        return retCode;
    }

    /**
     * Like getRetCode, this returns null instead of throwing when the body is not JSON or has no
     * retMsg.
     */
    private String getRetMsg(String result) {
        String retMsg = null;
        try {
            JSONObject object = new JSONObject(result);
            retMsg = object.getString("retMsg");
        } catch (Exception e) {
        }
        return retMsg;
    }

    /**
     * Sends teamId and the token every time, and adds each other text field only when it is
     * non-empty. This way fields left blank are not sent.
     */
    private void updateData() {
        startLoading("正在更新...");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("teamId", mTeamId);
        String token = Tools.getToken(this);
        paramsMap.put("csrfmiddlewaretoken", token);
        if (!TextUtils.isEmpty(tvTeamNameContent.getText().toString())) {
            paramsMap.put("teamName", tvTeamNameContent.getText().toString());
        }
        if (!TextUtils.isEmpty(mAddrName)) {
            paramsMap.put("hostField", mAddrName);
        }
        // mCity and mAddrName are set only by the address picker. Loading the team info does not
        // fill them, so the address is sent only after a new pick.
        if (!TextUtils.isEmpty(mCity)) {
            paramsMap.put("address", mCity);
        }
        if (!TextUtils.isEmpty(tvContactContent.getText().toString())) {
            paramsMap.put("contact", tvContactContent.getText().toString());
        }
        if (!TextUtils.isEmpty(tvCreateTimeContent.getText().toString())) {
            paramsMap.put("constructedDate", tvCreateTimeContent.getText().toString());
        }
        if (!TextUtils.isEmpty(tvIntroductionContent.getText().toString())) {
            paramsMap.put("teamSummary", tvIntroductionContent.getText().toString());
        }

        List<String> fileNames = new ArrayList<>();
        List<File> fileList = new ArrayList<>();
        // hostId, visitorId and the image paths are not filled by the info reply. So files are
        // attached only for an icon or colours chosen during this edit.
        if (!TextUtils.isEmpty(mTempPath)) {
            fileNames.add("teamIcon");
            fileList.add(new File(mTempPath));
        }
        if (!TextUtils.isEmpty(mHostPath)) {
            fileNames.add("hostUniformColor");
            fileList.add(new File(mHostPath));
        }
        if (!TextUtils.isEmpty(mVisitorPath)) {
            fileNames.add("visitorUniformColor");
            fileList.add(new File(mVisitorPath));
        }

        IMatchHttpClient.postFileList(Constants.Urls.UPDATE_TEAMINFO, paramsMap, fileNames, fileList, new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        stopLoading();
                        String result = new String(responseBody);
                        // Any retCode other than "1" shows the message and keeps the form open, so
                        // the user can retry.
                        if (!"1".equals(getRetCode(result))) {
                            Tools.toastShort(TeamCreateActivity.this, "更新失败" + getRetMsg(result));
                            return;
                        }
                        Tools.toastShort(TeamCreateActivity.this, "更新成功");
                        // RESULT_OK tells the caller that the team was updated, so it can reload.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        stopLoading();
                        Tools.toastShort(TeamCreateActivity.this, "更新失败");
                    }
                });
    }


    //利用颜色动态生成图片
    private void updateHostIcon() {
        // hostId is always a list position from 0 to 8 when this runs, because it is called only
        // from the item click that sets it.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), colors[hostId]);
        String path = (SdCardUtils.getImageCachePath(this)) + File.separatorChar;
        // The file name is fixed, so each new host choice overwrites the same cached file.
        String name = "hosticon.jpg";
        ImageTools.savePhotoToSDCard(bmp, path, name);
        mHostPath = path + name;
    }

    //利用颜色动态生成图片
    private void updateVisitorIcon() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), colors[visitorId]);
        String path = (SdCardUtils.getImageCachePath(this)) + File.separatorChar;
        String name = "visitoricon.jpg";
        ImageTools.savePhotoToSDCard(bmp, path, name);
        mVisitorPath = path + name;
    }


    /**
     * Encodes the bitmap as a PNG into memory and returns the bytes. PNG is lossless, so the
     * quality value of 100 has no effect.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 剪裁图片
     */
    private void clipImage(Uri uri, int Tag, String name) {
        String mImgCacheDir = SdCardUtils.getImageCachePath(this);
        final File file = new File(mImgCacheDir, name);
        // Records the crop output path under mCropImgName, so the REQUEST_CODE_CROP_IMAGE branch
        // can decode the cropped file.
        DialogUtils.getPathMap().put(mCropImgName, file.getAbsolutePath());
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", "true");
        intent.putExtra("aspectX", 9998);
        intent.putExtra("aspectY", 9999);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // With return-data false and EXTRA_OUTPUT set, the cropper writes the 400 by 400 result to
        // the file instead of returning a bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Tag becomes the request code, so the crop result returns to onActivityResult under it.
        // This throws ActivityNotFoundException if no app handles the crop action, and the callers
        // catch it.
        startActivityForResult(intent, Tag);
    }

    /**
     * Takes the photo path that the dialog stored under fileName, makes it upright if EXIF reports
     * a rotation, then sends it to the cropper.
     */
    private void onCaptureResult(String fileName, int Tag) {
        String mImgCacheDir = SdCardUtils.getImageCachePath(this);
        // When external storage is not mounted, nothing happens. The dialog stays open and no crop
        // starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(mImgCacheDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final String fileAbPath = DialogUtils.getPathMap().get(fileName);
                int degree = CameraUtil.readPictureDegree(fileAbPath);
                if (degree != 0) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Downsamples against a 1200 by 1200 bound before rotating. The upright bitmap
                    // then overwrites the original file, so the cropper reads the corrected image.
                    opts.inSampleSize = ImageTools.getScaleSize(fileAbPath, 1200, 1200);
                    Bitmap src = BitmapFactory.decodeFile(fileAbPath, opts);
                    Bitmap newBitmap = CameraUtil.rotateBitmap(degree, src);
                    BitmapUtils.saveImage(newBitmap, fileAbPath);
                }
                final File mImgCacheFile = new File(fileAbPath);
                Uri u = Uri.fromFile(mImgCacheFile);
                clipImage(u, Tag, mCropImgName);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_CAMEIA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote its photo to the path kept by DialogUtils, so the returned
                    // intent is not read.
                    this.onCaptureResult(mImgCacheFileName, REQUEST_CODE_CROP_IMAGE);
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:// 直接从相册获取
                if (data != null) {
                    Uri uri = data.getData();
                    // Some galleries return no data URI and put it in a "data" string extra
                    // instead. If both are missing, the branch breaks and nothing changes.
                    if (uri == null) {
                        String uriData = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(uriData)) {
                            uri = Uri.parse(uriData);
                        } else {
                            break;
                        }
                    }
                    try {
                        clipImage(uri, REQUEST_CODE_CROP_IMAGE, mCropImgName);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case REQUEST_CODE_CROP_IMAGE:
                // Dismisses the photo dialog even when the crop was cancelled.
                mDialog.dismiss();
                if (data != null && resultCode == RESULT_OK) {
                    // Decodes the cropped file and shows it. It is re-saved as mTempImage.jpg at
                    // quality 100, and setting mTempPath makes the icon check in checkData pass.
                    Bitmap bmp = BitmapFactory.decodeFile(DialogUtils.getPathMap().get
                            (mCropImgName));
                    mTeamIcon.setImageBitmap(bmp);
                    String name = "mTempImage.jpg";
                    String path = (SdCardUtils.getImageCachePath(this)) + File.separatorChar;
                    ImageTools.savePhotoToSDCard(bmp, path, name, 100);
                    mTempPath = path + name;
                }
                break;
            case Request_Team_Name:
                if (resultCode == RESULT_OK) {
                    // Each text result is read from the extra key its editor returns: "result",
                    // "contact" or "introduction".
                    tvTeamNameContent.setText(data.getStringExtra("result"));
                }
                break;
            case Request_Team_Address:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    mCity = bundle.getString("city");
                    mAddrName = bundle.getString("address");
                    // The text shows the city directly followed by the address name, while the two
                    // parts are stored separately for upload.
                    tvAddressContent.setText(mCity + mAddrName);
                }
                break;
            case Request_Contact:
                if (resultCode == RESULT_OK) {
                    tvContactContent.setText(data.getStringExtra("contact"));
                }
                break;
            case Request_Introduce:
                if (resultCode == RESULT_OK) {
                    tvIntroductionContent.setText(data.getStringExtra("introduction"));
                }
                break;
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parse result is ignored, so the form keeps whatever it showed before.
        if(parsedGSON != null){
            switch (tag){
                case 1999:
                    TeamInfoBean bean = (TeamInfoBean) parsedGSON;
                    TeamInfo info = bean.getData();
                    // The stored host field fills the address text, but mCity and mAddrName stay
                    // unset. The address is therefore not resent unless the user picks a new one.
                    tvAddressContent.setText(info.getHostField());
                    tvTeamNameContent.setText(info.getTeamName());
                    tvContactContent.setText(info.getContact());
                    tvIntroductionContent.setText(info.getTeamSummary());
                    tvCreateTimeContent.setText(info.getConstructedDate());

                    // The server returns relative image paths. Each is prefixed with
                    // Constants.IMGURL and loaded by the drawee views.
                    mTeamHostColor.setImageURI(Uri.parse(Constants.IMGURL + info.getHostUniformColor()));
                    mTeamVisitorColor.setImageURI(Uri.parse(Constants.IMGURL + info.getVisitorUniformColor()));
                    mTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + info.getTeamIcon()));
                    break;
            }
        }

    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // A failure for any tag shows the same server-failure toast, and the form stays as it was.
        Tools.toastShort(this, "请求服务器失败");
    }
}
