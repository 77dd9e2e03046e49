/*
 * Fixes photo orientation in two steps: readPictureDegree turns a file's EXIF orientation tag into
 * degrees, and rotateBitmap turns a decoded bitmap by that many degrees.
 */
package com.solletra.imatch.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照图片的方向处理：读取 EXIF 旋转角度，按角度旋转图片。
 */
public class CameraUtil {

    /**
     * 读取图片 EXIF 中记录的旋转角度
     *
     * @param path 图片绝对路径
     * @return 0、90、180 或 270；读不到时为 0
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations, and a missing tag (read as ORIENTATION_NORMAL), fall to
            // default and leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 按角度顺时针旋转图片。角度为 0 或图片为空时原样返回；原图不回收。
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result has the rotated size: a 4000x3000 bitmap turned 90 degrees gives 3000x4000.
        // Filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
