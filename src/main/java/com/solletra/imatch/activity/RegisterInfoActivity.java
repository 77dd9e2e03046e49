/*
 * Registers a new account for the phone number passed in the launching Intent under "phone",
 * sending a nickname, password and optional avatar as one multipart POST. The avatar takes two
 * screen round trips: the dialog from DialogUtils leads to the camera (request 0) or an image
 * picker (request 1), and either result is forwarded to ClipActivity (request 2), whose returned
 * "path" is stored in mHeaderImagePath. The register button reads that path only when clicked, so
 * registering before a crop returns passes a null header file. On a successful server reply the
 * activity returns result code 2 carrying phoneNo and password, then finishes.
 */
package com.solletra.imatch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.CameraUtil;
import com.solletra.imatch.util.DialogUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ClipActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 输入注册信息
 */
public class RegisterInfoActivity extends BaseActivity {

    private EditText etNickName;//昵称
    private EditText etPassword;//密码

    private SimpleDraweeView ivHeader;//头像
    private Button btnRegister;//注册按钮
    private TextView tvProtocol;//用户协议

    private Dialog mDialog;

    /**
     * Used both as the name handed to DialogUtils.createDialog and as the key looked up in
     * DialogUtils.getPathMap() for the camera output path, so both uses must share this exact
     * value.
     */
    private String mImgCacheFileName1 = "mUserIconImg";//相机缓存文件名称
    /**
     * Set only from the crop result, so it stays null until ClipActivity returns a path.
     */
    private String mHeaderImagePath;//头像的路径


    /**
     * The three request codes must stay distinct because onActivityResult switches on them; 0 and
     * 1 go to DialogUtils.createDialog, and 2 is used by circleCropImage.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA1 = 0;//拍照的请求码
    private final int REQUEST_CODE_PICK_IMAGE1 = 1;//获取图片的参照
    private final int REQUEST_CODE_CROP_IMAGE1 = 2;//圆形裁剪的参照

    private String mPhone;
    /**
     * Captured at click time and read again in the asynchronous success callback to build the
     * result Intent.
     */
    private String mNickName;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);

        // May be null if the extra is missing; it is then put into the request as is.
        mPhone = getIntent().getStringExtra("phone");

        initViews();
    }


    private void initViews() {
        etNickName = (EditText) findViewById(R.id.etNickName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        tvProtocol = (TextView) findViewById(R.id.tvProtocol);

        ivHeader = (SimpleDraweeView) findViewById(R.id.ivHeader);

        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and kept in mDialog so the crop result can
                // dismiss it later.
                mDialog = DialogUtils.createDialog(RegisterInfoActivity.this, mImgCacheFileName1, REQUEST_CODE_CAPTURE_CAMEIA1, REQUEST_CODE_PICK_IMAGE1);
                mDialog.show();
            }
        });

        //点击注册事件
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nickname is checked before password and only for emptiness, so a value of spaces
                // passes.
                mNickName = etNickName.getText().toString();
                if (TextUtils.isEmpty(mNickName)) {
                    Tools.toast(RegisterInfoActivity.this, "请给自己起一个昵称");
                    return;
                }

                mPassword = etPassword.getText().toString();
                if (TextUtils.isEmpty(mPassword)) {
                    Tools.toast(RegisterInfoActivity.this, "请设置您的账号密码");
                    return;
                }

                // The avatar is optional: without a cropped path, headerFile stays null.
                File headerFile = null;
                if (!TextUtils.isEmpty(mHeaderImagePath)) {
                    headerFile = new File(mHeaderImagePath);
                }
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("phoneNo", mPhone);
                paramsMap.put("password", mPassword);
                paramsMap.put("nickName", mNickName);

                // The text fields and the file go in one request, with the image under the form
                // field "userHeaderImg".
                IMatchHttpClient.postFile(Constants.Urls.registerUrl, paramsMap, "userHeaderImg", headerFile, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            // The raw body is decoded as UTF-8 before Gson parses it into the
                            // common BaseBean envelope.
                            String strResponse = new String(bytes, "utf-8");
                            if (strResponse == null) {
                                Tools.toast(RegisterInfoActivity.this, "未知错误");
                            } else {
                                Gson gson = new Gson();
                                BaseBean bean = gson.fromJson(strResponse, BaseBean.class);
                                // Tools.isReturnSuccess decides the outcome; any other reply shows
                                // the server's retMsg and keeps the user on this screen.
                                if (Tools.isReturnSuccess(bean)) {
                                    //注册成功
                                    Tools.toast(RegisterInfoActivity.this, "恭喜您，注册成功");
                                    // LoginActivity logs in with these on result code 2
                                    Intent data = new Intent();
                                    data.putExtra("phoneNo", mPhone);
                                    data.putExtra("password", mPassword);
                                    setResult(2, data);
                                    finish();
                                } else {
                                    Tools.toast(RegisterInfoActivity.this, bean.getRetMsg());
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Any transport-level failure shows the same network message; the status
                        // and body are not inspected.
                        Tools.toast(RegisterInfoActivity.this, "注册失败，请检查网络后重试");
                    }
                });

            }
        });

        initProtocol();

    }


    private void initProtocol() {
        // Underlines the protocol text; tapping it opens UserProtocalActivity, which returns
        // nothing here.
        tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterInfoActivity.this, UserProtocalActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String file;
        Bitmap headerBitmap;
        Bitmap newBitmap;
        File f;
        // Only the camera case checks resultCode; the pick and crop cases act whenever data is
        // non-null.
        switch (requestCode) {

            case REQUEST_CODE_CAPTURE_CAMEIA1:
                if (resultCode == RESULT_OK) {
                    //压缩
                    file = DialogUtils.getPathMap().get(mImgCacheFileName1);
                    // The EXIF rotation is read before decoding because the decoded bitmap carries
                    // no orientation.
                    int degree = CameraUtil.readPictureDegree(file);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A sample size of 4 keeps one pixel in four per side, so a 4000x3000 photo
                    // decodes to 1000x750.
                    opts.inSampleSize = 4;
                    headerBitmap = BitmapFactory.decodeFile(file, opts);

                    newBitmap = CameraUtil.rotateBitmap(degree, headerBitmap);
                    // The original is deleted and the rotated, downsampled bitmap is saved at the
                    // same path, so ClipActivity receives a smaller, upright image at the known
                    // location.
                    f = new File(file);
                    if (f.exists()) {
                        f.delete();
                    }

                    BitmapUtils.saveImage(newBitmap, file);
                    circleCropImage(file, REQUEST_CODE_CROP_IMAGE1);
                }
                break;

            case REQUEST_CODE_PICK_IMAGE1:
                if (data != null) {
                    // The image URI is read from getData(), or else from a "data" string extra.
                    Uri uri = data.getData();
                    if (uri == null) {
                        if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                            uri = Uri.parse(data.getStringExtra("data"));
                        }
                    }
                    if (uri != null) {
                        // The crop screen needs a file path, so a URI that cannot be resolved asks
                        // the user to pick again.
                        String path = getPath(uri);

                        if (!TextUtils.isEmpty(path)) {
                            circleCropImage(path, REQUEST_CODE_CROP_IMAGE1);
                        } else {
                            Tools.toastShort(this, "获取图片路径失败，请重新选择");
                        }
                    }
                }
                break;

            case REQUEST_CODE_CROP_IMAGE1:
                // The dialog is dismissed whenever the crop screen returns, even if it returned no
                // data.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (data != null) {
                    // ClipActivity returns the cropped file under "path"; the header view then
                    // shows it from a file URI.
                    mHeaderImagePath = data.getStringExtra("path");
                    ivHeader.setImageURI(Uri.fromFile(new File(mHeaderImagePath)));
                }
                break;

            default:
                break;
        }

    }

    private String getPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        String img_path;
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // No DATA column or no rows means no path, so null is returned.
            if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
                return null;
            }
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        // A null DATA value makes new File throw, which the catch turns into a null return.
        try {
            File file = new File(img_path);
            Uri realPathUri = Uri.fromFile(file);

            return realPathUri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 圆形裁剪图片
     */
    private void circleCropImage(String path, int requestCode) {
        // The path travels under "path", and the cropped result comes back to onActivityResult
        // under the given request code.
        Intent intent = new Intent(RegisterInfoActivity.this, ClipActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, requestCode);
    }
}
