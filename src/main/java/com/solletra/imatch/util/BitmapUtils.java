/*
 * Writes a Bitmap to disk as JPEG through three saveImage overloads that differ in how the target
 * is given and which quality is used. The first joins a directory and a file name at quality 100,
 * after checking that external storage is mounted and creating the directory. The second takes a
 * full path and a quality chosen by the caller, and the third deletes any existing file and writes
 * at quality 60. Each returns true when compress, flush and close finish without throwing. On an
 * exception it prints the stack trace and closes the stream through closeQuietly.
 */
package com.solletra.imatch.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    /**
    * @return true - 保存成功<br>，false - 保存失败
    */
    public static boolean saveImage(Context ctx, Bitmap photo, String pathCache, String imgCacheFileName) {
        // When storage is not mounted, the method shows a toast and returns false without touching
        // the file system.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // pathCache and imgCacheFileName are joined with no separator, so pathCache must
                // end with one: "/x/cache/" plus "a.jpg" gives "/x/cache/a.jpg".
                File mImgCacheDir = new File(pathCache);
                if (!mImgCacheDir.exists()) {
                    mImgCacheDir.mkdirs();
                }
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(ctx, "没有找到储存目录", Toast.LENGTH_LONG).show();

                return false;
            }

            BufferedOutputStream bos = null;
            try {
                // The append flag false truncates an existing file, so an older, larger image
                // cannot leave trailing bytes.
                bos = new BufferedOutputStream(new FileOutputStream(pathCache + imgCacheFileName, false));
                photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // If close itself threw, closeQuietly closes the stream again and ignores any
                // further error.
                closeQuietly(bos);

                return false;
            }
        } else {
            Toast.makeText(ctx, "没有储存卡", Toast.LENGTH_LONG).show();

            return false;
        }
    }

    /**
     * 指定图片压缩质量保存图片
     * 
     * @param photo
     * @param pathCache
     * @param quality
     * @return
     */
    public static boolean saveImage(Bitmap photo, String pathCache, int quality) {
        boolean saveResulst = false;
        BufferedOutputStream bos = null;
        try {
            // pathCache here is the full file path, and the parent directory must already exist or
            // FileOutputStream throws and the method returns false.
            bos = new BufferedOutputStream(new FileOutputStream(pathCache, false));
            photo.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();

            saveResulst = true;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(bos);
        }
        return saveResulst;
    }
    
    /**
     * 指定图片存储路径 ，默认60图片压缩保存
     * 
     * @param photo
     * @param pathCache
     * @return
     */
    public static boolean saveImage(Bitmap photo, String pathCache) {
        boolean saveResulst = false;
        //原文件存在，则先删除
        File pathCacheFile = new File(pathCache);
        
        // The result of delete is ignored; if it fails, opening with append false still overwrites
        // the old content.
        if(pathCacheFile.exists())
        {
        	pathCacheFile.delete();
        }
        
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(pathCache, false));
            //清晰度60压缩
            photo.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();

            saveResulst = true;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(bos);
        }
        return saveResulst;
    }

    /**
     * Tolerates null because FileOutputStream can throw before bos is assigned, leaving it null on
     * the error path.
     */
    private static void closeQuietly(BufferedOutputStream bos) {
        if (bos != null) {
            try {
                bos.close();
            } catch (Exception ignored) {
            }
        }
    }
}
