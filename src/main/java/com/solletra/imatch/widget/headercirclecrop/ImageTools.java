/*
 * Image file helpers that pick a power-of-two sample size with a bounds-only decode and write a
 * bitmap as JPEG into a directory. ClipActivity and BitmapCache call getScaleSize before a full
 * BitmapFactory decode, and the crop screen saves its result through savePhotoToSDCard.
 */
package com.solletra.imatch.widget.headercirclecrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：计算解码缩放比例，把图片保存为 JPEG 文件。
 */
public class ImageTools {

    /**
     * 计算 BitmapFactory.Options.inSampleSize，使解码后的图片宽高都不超过 width×height。
     * 返回 2 的幂；读不到图片时返回 1。
     */
    public static int getScaleSize(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is read, which fills outWidth and outHeight without allocating pixels.
        // If the file can't be read they are not positive, so the loop ends at once and the result
        // is 1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 1;
        // Integer division is used. 2500×1000 against a 1000×1000 limit needs 4, because 2500/2 is
        // 1250.
        while (opts.outWidth / sampleSize > width || opts.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 以质量 100 保存为 JPEG
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        savePhotoToSDCard(photoBitmap, path, photoName, 100);
    }

    /**
     * 保存为 JPEG 文件 path/photoName，目录不存在时创建，已有同名文件时覆盖。
     * path 末尾有无分隔符均可。
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName, int quality) {
        // A null bitmap writes nothing and creates no file.
        if (photoBitmap == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            // From here on, errors are only printed. The method returns normally whether or not
            // the file was written, so callers get no sign of failure.
            dir.mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            // append false truncates any existing file of the same name.
            bos = new BufferedOutputStream(new FileOutputStream(new File(dir, photoName), false));
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
