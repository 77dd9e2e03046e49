/*
 * Crop screen that decodes the image from extra "path" at reduced size, shows it fit-centered and
 * lets ClipFrameView place a square frame over it. Once layout is done, the image's drawn
 * rectangle is worked out from the ImageView matrix and passed to the frame view, which centers
 * its frame there. On OK the frame's position is mapped back to bitmap pixels, and that square is
 * cut out, written as JPEG to the image cache directory and returned. The bitmap has to be decoded
 * before the layout listener is added, because the listener reads its size.
 */
package com.solletra.imatch.widget.headercirclecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solletra.imatch.R;
import com.solletra.imatch.activity.BaseActivity;
import com.solletra.imatch.util.SdCardUtils;

import java.io.File;

/**
 * 头像裁剪页面。
 * 传入：extra "path" 为图片路径，extra "type" 为 "square" 时显示正方形框，否则为圆形框。
 * 点“确定”后把框内的正方形区域保存为 JPEG，RESULT_OK 并在 extra "path" 中返回文件路径；
 * 点“取消”或返回键时 RESULT_CANCELED，不带 Intent。
 */
public class ClipActivity extends BaseActivity {

    private ImageView mImageView;
    private ClipFrameView mClipFrameView;
    private Button mBtnOk;
    private Button mBtnCancel;
    private Bitmap mBitmap;
    /** 图片在 mImageView 中的显示区域 */
    private RectF mImageBounds = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        mImageView = (ImageView) findViewById(R.id.ivClipImage);
        mClipFrameView = (ClipFrameView) findViewById(R.id.clipFrameView);
        mBtnOk = (Button) findViewById(R.id.btnClipOk);
        mBtnCancel = (Button) findViewById(R.id.btnClipCancel);
        // Any type other than exactly "square", including a missing extra, gives the circular
        // frame.
        mClipFrameView.setCircle(!"square".equals(getIntent().getStringExtra("type")));

        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The sample size is a power of two chosen so each decoded side is at most 1000; e.g.
            // a 4000×3000 file gives 4 and decodes to 1000×750.
            opts.inSampleSize = ImageTools.getScaleSize(path, 1000, 1000);
            mBitmap = BitmapFactory.decodeFile(path, opts);
        }
        // This covers both an empty path and a failed decode; everything after this dereferences
        // mBitmap, so the activity has to stop here.
        if (mBitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mImageView.setImageBitmap(mBitmap);
        // 图片按 fitCenter 显示，布局完成后才知道它的显示区域
        mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Mapping the bitmap rectangle through the image matrix gives its drawn rectangle
                // inside the content area, and adding the padding moves it into the ImageView's
                // own coordinates. ClipFrameView uses these coordinates directly, so the two views
                // need the same origin for the frame to line up.
                RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                mImageView.getImageMatrix().mapRect(bounds);
                bounds.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
                // Only a real change is passed on, because setImageBounds recenters the frame and
                // would otherwise undo the user's drag on every layout pass.
                if (!bounds.equals(mImageBounds)) {
                    mImageBounds.set(bounds);
                    mClipFrameView.setImageBounds(bounds);
                }
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClipOk();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * 裁出框内区域并保存，返回文件路径
     */
    private void onClipOk() {
        // By default the crop is the centered square of the shorter side, which is used while no
        // frame or bounds are known.
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int size = Math.min(width, height);
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        RectF frame = mClipFrameView.getFrame();
        if (!frame.isEmpty() && !mImageBounds.isEmpty()) {
            // 显示坐标换算成图片像素
            float scale = width / mImageBounds.width();
            size = Math.min(size, Math.round(frame.width() * scale));
            // Clamping keeps the square inside the bitmap despite rounding, so createBitmap always
            // gets valid bounds.
            x = Math.max(0, Math.min(width - size, Math.round((frame.left - mImageBounds.left) * scale)));
            y = Math.max(0, Math.min(height - size, Math.round((frame.top - mImageBounds.top) * scale)));
        }
        Bitmap clip = Bitmap.createBitmap(mBitmap, x, y, size, size);
        String dir = SdCardUtils.getImageCachePath(this);
        // 每次用新文件名，调用方用同一个 Uri 刷新 ImageView 时不会显示旧图
        String name = "clip_" + System.currentTimeMillis() + ".jpg";
        ImageTools.savePhotoToSDCard(clip, dir, name, 100);
        Intent data = new Intent();
        // savePhotoToSDCard joins dir and name through File, so adding the separator here gives
        // the path of the written file.
        data.putExtra("path", dir + File.separatorChar + name);
        setResult(RESULT_OK, data);
        finish();
    }
}
