/*
 * Collects a real name, an ID card number and three photos (card front, card back, and the user
 * holding the card), then uploads them in one multipart request. Tapping a photo opens a
 * DialogUtils chooser for camera or gallery, and the result comes back through onActivityResult. A
 * camera shot is first passed through onCaptureResult, which turns it upright when its EXIF degree
 * is positive, and every image is then sent to the system crop activity by clipImage. Each
 * successful crop is copied to a per-slot JPEG whose path is kept in mTempPath1, mTempPath2 or
 * mTempPath3. onFinishCkick submits only when both text fields and all three paths are filled.
 */
package com.solletra.imatch.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.BitmapUtils;
import com.solletra.imatch.util.CameraUtil;
import com.solletra.imatch.util.DialogUtils;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ClipActivity;
import com.solletra.imatch.widget.headercirclecrop.ImageTools;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 实名认证
 */
public class AuthenticationActivity extends BaseActivity {

    /**
     * Request codes come in groups of three per photo slot: capture, pick and crop are 0, 1, 2 for
     * the card front, 3, 4, 5 for the back, and 6, 7, 8 for the hand-held photo. Each code must
     * stay distinct, and distinct from 34 and 38, because onActivityResult routes on the request
     * code alone.
     */
    private static final int REQUEST_CODE_PICK_IMAGE1 = 1;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA1 = 0;
    private static final int REQUEST_CODE_CROP_IMAGE1 = 2;
    private static final int REQUEST_CODE_PICK_IMAGE2 = 4;
    private static final int REQUEST_CODE_CROP_IMAGE2 = 5;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA2 = 3;
    private static final int REQUEST_CODE_PICK_IMAGE3 = 7;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA3 = 6;
    private static final int REQUEST_CODE_CROP_IMAGE3 = 8;

    private RelativeLayout mNameLayout;
    private RelativeLayout mIdLayout;
    private TextView mTvName;
    private EditText mTvId;

    private SimpleDraweeView mFaceView;
    private SimpleDraweeView mBackView;
    private SimpleDraweeView mHoldView;

    /**
     * Absolute paths of the cropped JPEG for each slot. They stay empty until that slot's crop
     * succeeds, and onFinishCkick treats an empty path as a missing photo.
     */
    private String mTempPath1 = "";
    private String mTempPath2 = "";
    private String mTempPath3 = "";

    /**
     * Keys into DialogUtils' shared path map. They are passed to the chooser dialog, and
     * onCaptureResult later uses them to look up where that slot's camera shot is stored.
     */
    private String mImgCacheFileName1 = "mCardFaceImg";  //身份证正面
    private String mImgCacheFileName2 = "mCardBackImg";  //身份证背面
    private String mImgCacheFileName3 = "mHoldCardImg";  //手持身份证
    /**
     * Key and file name of the single crop output shared by all three slots, so each crop result
     * is copied to its own file before the next crop overwrites it.
     */
    private String mCropImgName = "cropImg";  //剪裁的图片
    /**
     * Reassigned on each photo tap, so only the latest chooser is referenced.
     */
    private Dialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        setTitle("实名认证");
        initBackBtn();
        initView();
    }

    private void initView() {
        Button mFinish = (Button) findViewById(R.id.btnSelectFinish);
        mFinish.setText("完成");
        mFinish.setVisibility(View.VISIBLE);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishCkick();
            }
        });
        mNameLayout = (RelativeLayout) findViewById(R.id.rlNameLayout);
        mIdLayout = (RelativeLayout) findViewById(R.id.rlIdLayout);
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvId = (EditText) findViewById(R.id.tvId);
        mFaceView = (SimpleDraweeView) findViewById(R.id.card_face);
        mBackView = (SimpleDraweeView) findViewById(R.id.card_back);
        mHoldView = (SimpleDraweeView) findViewById(R.id.player_hold_card);

        // Each photo view opens the chooser with its own cache key and its own capture and pick
        // codes, and those codes decide which slot onActivityResult fills.
        mFaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog = DialogUtils.createDialog(AuthenticationActivity.this,
                        mImgCacheFileName1, REQUEST_CODE_CAPTURE_CAMEIA1, REQUEST_CODE_PICK_IMAGE1);
                mDialog.show();
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog = DialogUtils.createDialog(AuthenticationActivity.this,
                        mImgCacheFileName2, REQUEST_CODE_CAPTURE_CAMEIA2, REQUEST_CODE_PICK_IMAGE2);
                mDialog.show();
            }
        });
        mHoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog = DialogUtils.createDialog(AuthenticationActivity.this,
                        mImgCacheFileName3, REQUEST_CODE_CAPTURE_CAMEIA3, REQUEST_CODE_PICK_IMAGE3);
                mDialog.show();
            }
        });
    }

    /**
     * 点击完成 跳转
     */
    private void onFinishCkick() {
        // Fields are checked in a fixed order and only the first missing one is reported in a
        // toast. The upload starts only when all five are present.
        if (TextUtils.isEmpty(mTvId.getText())) {
            Tools.toastShort(AuthenticationActivity.this, "请填写身份证号");
        } else if (TextUtils.isEmpty(mTvName.getText())) {
            Tools.toastShort(AuthenticationActivity.this, "请填写真实姓名");
        } else if (TextUtils.isEmpty(mTempPath1)) {
            Tools.toastShort(AuthenticationActivity.this, "请上传身份证正面照");
        } else if (TextUtils.isEmpty(mTempPath2)) {
            Tools.toastShort(AuthenticationActivity.this, "请上传身份证背面照");
        } else if (TextUtils.isEmpty(mTempPath3)) {
            Tools.toastShort(AuthenticationActivity.this, "请上传手持身份证照");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("realName", mTvName.getText().toString());
            map.put("idCardNum", mTvId.getText().toString());
            // The token from Tools.getToken travels as an ordinary form field next to the name and
            // ID number.
            map.put("csrfmiddlewaretoken", Tools.getToken(this));

            // Names and files are filled in the same order, so each part name sits at the same
            // index as its file. The branches above already reject any empty path, so all three
            // entries are always added here.
            List<String> names = new ArrayList<>();
            if (!TextUtils.isEmpty(mTempPath1)) {
                names.add("idCardPhoto");
            }
            if (!TextUtils.isEmpty(mTempPath2)) {
                names.add("idCardBackPhoto");
            }
            if (!TextUtils.isEmpty(mTempPath3)) {
                names.add("personPhoto");
            }

            List<File> files = new ArrayList<>();
            if (!TextUtils.isEmpty(mTempPath1)) {
                files.add(new File(mTempPath1));
            }
            if (!TextUtils.isEmpty(mTempPath2)) {
                files.add(new File(mTempPath2));
            }
            if (!TextUtils.isEmpty(mTempPath3)) {
                files.add(new File(mTempPath3));
            }

            IMatchHttpClient.postFileList(Constants.Urls.POST_USER_CERTIFY, map, names, files, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    Log.i("UserInfoActivity", "success");
                    AuthenticationActivity.this.stopLoading();
                    // A refused certification also comes back with status 200, as a failed retCode.
                    if (!Tools.isReturnSuccess(new Gson().fromJson(new String(bytes), BaseBean.class))) {
                        Tools.toastShort(AuthenticationActivity.this, "上传失败");
                        return;
                    }
                    // Only a response whose parsed retCode counts as success reaches this point.
                    // RESULT_OK tells the caller the certification was submitted, and the screen
                    // closes.
                    Tools.toastShort(AuthenticationActivity.this, "上传成功");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // A failed request leaves the activity open with the entered text and photo
                    // paths unchanged, so pressing finish again resends the same files.
                    Tools.toastShort(AuthenticationActivity.this, "上传失败");
                    Log.i("UserInfoActivity", "faile");
                }
            });
        }

    }

    /**
     * Starts the system crop action on the given image, using Tag as the request code. Type 1 asks
     * for a 400 by 300 result and type 2 for 300 by 400. Any other value, including the 3 that
     * every caller here passes, asks for 400 by 400.
     */
    private void clipImage(Uri data, int Tag, int type) {
        String mImgCacheDir = SdCardUtils.getImageCachePath(this);
        File tempFile = new File(mImgCacheDir, mCropImgName);
        // The crop output path is recorded in the shared map under mCropImgName, so the matching
        // crop case in onActivityResult can decode it.
        DialogUtils.getPathMap().put(mCropImgName, tempFile.getAbsolutePath());
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        if (type == 1) {
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 300);
        } else if (type == 2) {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 4);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 400);
        } else {
            intent.putExtra("aspectX", 399);
            intent.putExtra("aspectY", 398);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
        }
        intent.putExtra("scale", "true");
        // With return-data false, the cropped image is not carried back in the result Intent; it
        // is written to the file given in the output extra.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(tempFile));
        // Throws ActivityNotFoundException when no activity handles the crop action; every caller
        // catches it and shows a toast.
        startActivityForResult(intent, Tag);
    }

    /**
     * Prepares a camera shot for cropping. fileName is the slot's cache key, Tag is the crop
     * request code, and type is the crop shape passed on to clipImage.
     */
    private void onCaptureResult(String fileName, int Tag, int type) {
        String mImgCacheDir = SdCardUtils.getImageCachePath(this);
        // SD卡已装入且可写入
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File mImgCacheFileDir = new File(mImgCacheDir);
                if (!mImgCacheFileDir.exists()) {
                    mImgCacheFileDir.mkdirs();
                }
                // The shot's path comes from DialogUtils' map under this slot's key, the same key
                // that was handed to the chooser dialog.
                String filePath = DialogUtils.getPathMap().get(fileName);
                int degree = CameraUtil.readPictureDegree(filePath);
                // Only a shot with a positive EXIF degree from CameraUtil is rewritten. It is
                // decoded with a sample size that ImageTools.getScaleSize derives for a 1200 by
                // 1200 bound, rotated, and saved back over its original path. The crop step
                // therefore reads the upright file from the same place.
                if (degree > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = ImageTools.getScaleSize(filePath, 1200, 1200);
                    Bitmap headerBitmap = BitmapFactory.decodeFile(filePath, options);
                    Bitmap newBitmap = CameraUtil.rotateBitmap(degree, headerBitmap);
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    BitmapUtils.saveImage(newBitmap, filePath);
                }
                File mImgCacheFile = new File(filePath);
                Uri uri = Uri.fromFile(mImgCacheFile);
                clipImage(uri, Tag, type);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Pick cases check data for null and ignore resultCode, while capture and crop cases go
        // ahead only on RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE1:
                if (data != null) {
                    uri = data.getData();
                    // When the picker returns no data Uri, a Uri string in the "data" extra is
                    // tried instead. If both are absent, the pick is dropped without a message.
                    if (uri == null) {
                        if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                            uri = Uri.parse(data.getStringExtra("data"));
                        }
                    }
                    if (uri != null) {
                        try {
                            // Picked images go straight to cropping with the same shape as camera
                            // shots, and no rotation fix is applied to them.
                            clipImage(uri, REQUEST_CODE_CROP_IMAGE1, 3);
                        } catch (ActivityNotFoundException a) {
                            Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA1:
                if (resultCode == RESULT_OK) {
                    onCaptureResult(mImgCacheFileName1, REQUEST_CODE_CROP_IMAGE1, 3);
                }
                break;
            case REQUEST_CODE_CROP_IMAGE1:
                if (resultCode == RESULT_OK) {
                    // Decodes the shared crop file, shows it in the front slot, and copies it at
                    // quality 100 to mTempImage1.jpg in the image cache directory. Setting
                    // mTempPath1 afterwards is what lets onFinishCkick accept the front photo.
                    Bitmap bmp = BitmapFactory.decodeFile(DialogUtils.getPathMap().get(mCropImgName));
                    mFaceView.setImageBitmap(bmp);
                    String name = "mTempImage1.jpg";
                    String path = SdCardUtils.getImageCachePath(this) + File.separatorChar;
                    ImageTools.savePhotoToSDCard(bmp, path, name, 100);
                    mTempPath1 = path + name;
                }
                break;
            case REQUEST_CODE_PICK_IMAGE2:
                if (data != null) {
                    uri = data.getData();
                    if (uri == null) {
                        if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                            uri = Uri.parse(data.getStringExtra("data"));
                        }
                    }
                    if (uri != null) {
                        try {
                            clipImage(uri, REQUEST_CODE_CROP_IMAGE2, 3);
                        } catch (ActivityNotFoundException a) {
                            Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA2:
                if (resultCode == RESULT_OK) {
                    onCaptureResult(mImgCacheFileName2, REQUEST_CODE_CROP_IMAGE2, 3);
                }
                break;
            case REQUEST_CODE_CROP_IMAGE2:
                if (resultCode == RESULT_OK) {
                    // Same steps as the front slot, writing mTempImage2.jpg and setting
                    // mTempPath2.
                    Bitmap bmp = BitmapFactory.decodeFile(DialogUtils.getPathMap().get(mCropImgName));
                    mBackView.setImageBitmap(bmp);
                    String name = "mTempImage2.jpg";
                    String path = SdCardUtils.getImageCachePath(this) + File.separatorChar;
                    ImageTools.savePhotoToSDCard(bmp, path, name, 100);
                    mTempPath2 = path + name;
                }
                break;
            case REQUEST_CODE_PICK_IMAGE3:
                if (data != null) {
                    uri = data.getData();
                    if (uri == null) {
                        if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                            uri = Uri.parse(data.getStringExtra("data"));
                        }
                    }
                    if (uri != null) {
                        try {
                            clipImage(uri, REQUEST_CODE_CROP_IMAGE3, 3);
                        } catch (ActivityNotFoundException a) {
                            Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA3:
                if (resultCode == RESULT_OK) {
                    onCaptureResult(mImgCacheFileName3, REQUEST_CODE_CROP_IMAGE3, 3);
                }
                break;
            case REQUEST_CODE_CROP_IMAGE3:
                if (resultCode == RESULT_OK) {
                    // Same steps again for the hand-held photo, writing mTempImage3.jpg and
                    // setting mTempPath3.
                    Bitmap bmp = BitmapFactory.decodeFile(DialogUtils.getPathMap().get(mCropImgName));
                    mHoldView.setImageBitmap(bmp);
                    String name = "mTempImage3.jpg";
                    String path = SdCardUtils.getImageCachePath(this) + File.separatorChar;
                    ImageTools.savePhotoToSDCard(bmp, path, name, 100);
                    mTempPath3 = path + name;
                }
                break;
            case 34:   //姓名
                if (resultCode == RESULT_OK) {
                    // These two cases read the "result" and "contact" extras and write them
                    // straight into the name and ID fields.
                    String result = data.getStringExtra("result");
                    mTvName.setText(result);
                }
                break;
            case 38:  //身份证号
                if (resultCode == RESULT_OK) {
                    String id = data.getStringExtra("contact");
                    mTvId.setText(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取图片的真实路径
     */
    private String getPath(Uri uri) {
        // Looks up the file path for a Uri through the MediaStore DATA column. If the query
        // returns no cursor, the Uri's own path is used instead.
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        String img_path;
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor.getString(actual_image_column_index);
        }


        String end = null;
        try {

            // The path is turned into a File, then a file Uri, and back into a path. Any exception
            // along the way is printed and makes the method return null.
            File file = new File(img_path);
            Uri cutUri = Uri.fromFile(file);
            end = cutUri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return end;
    }

    private void circleCropImage(String imgPath, int requestCode, String type) {

        // Starts ClipActivity for a result, with the image path and the type string as extras, and
        // the result arrives under requestCode.
        Intent intent = new Intent(this, ClipActivity.class);
        intent.putExtra("path", imgPath);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }
}
