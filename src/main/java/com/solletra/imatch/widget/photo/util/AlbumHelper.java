/*
 * Process-wide singleton that reads every external image from the MediaStore and groups them by
 * bucket, newest first. init has to be called with a Context before the first getImagesBucketList,
 * because both queries go through the stored ContentResolver. A build first maps image ids to
 * thumbnail paths, then walks the image rows and attaches each one to its bucket. The result is
 * cached until a refresh is requested.
 */
package com.solletra.imatch.widget.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取本机图片，按文件夹分组。
 */
public class AlbumHelper {

    /**
     * The instance is shared, so the resolver and the cached buckets last for the whole process.
     */
    private static AlbumHelper instance;
    private ContentResolver cr;
    private List<ImageBucket> mBuckets = new ArrayList<ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // This replaces any resolver stored earlier; nothing else is reset, so cached buckets
        // remain.
        cr = context.getContentResolver();
    }

    /**
     * 取得图片文件夹列表
     *
     * @param refresh true 时重新读取媒体库，否则用上次读到的结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A new list is returned on each call, so callers can reorder or remove entries without
        // touching the cache. The ImageBucket objects themselves are shared, including their
        // isSelected flags.
        return new ArrayList<ImageBucket>(mBuckets);
    }

    private void buildImagesBucketList() {
        // 缩略图：图片 id -> 缩略图路径
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor thumbCursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (thumbCursor != null) {
            while (thumbCursor.moveToNext()) {
                // Keys are image ids as strings; if one image has several thumbnail rows, the
                // later row wins.
                thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
            }
            thumbCursor.close();
        }

        // 图片按文件夹分组，新图片在前
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String path = cursor.getString(1);
                String bucketId = cursor.getString(2);
                String bucketName = cursor.getString(3);
                // Rows without a file path are skipped entirely; they create no bucket and add
                // nothing to count.
                if (path == null) {
                    continue;
                }
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    // The name comes from the first row seen for that bucket id. count starts at 0
                    // and is raised once per added image, so after a build it equals
                    // imageList.size().
                    bucket = new ImageBucket(bucketName, 0, new ArrayList<ImageItem>(), false);
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = id;
                item.imagePath = path;
                // This is null when the image has no thumbnail row, and BitmapCache then falls
                // back to decoding the original.
                item.thumbnailPath = thumbnails.get(id);
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        mBuckets = new ArrayList<ImageBucket>(buckets.values());
        // When a query returns null the lists are simply empty, and they stay cached until refresh
        // is true.
        hasBuildImagesBucketList = true;
    }
}
