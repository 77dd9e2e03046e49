/*
 * Loads local images off the main thread and keeps decoded bitmaps in one process-wide LRU cache
 * of about an eighth of the heap. displayBmp and displaySourceBmp each build a decoding strategy
 * and hand it to load. load checks the cache under a key made of kind, path and modification time;
 * on a miss it decodes on a three-thread pool and posts the result to the main thread. The
 * callback receives the ImageView, the bitmap (null if decoding failed) and the source path; this
 * class never sets the bitmap on the view itself.
 */
package com.solletra.imatch.widget.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.solletra.imatch.widget.headercirclecrop.ImageTools;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片的异步加载与内存缓存：在后台线程解码，结果放进内存缓存，
 * 再在主线程通过 ImageCallback 交给调用方，回调的第一个参数是原图路径。
 */
public class BitmapCache {

    /** 缩略图的最大边长 */
    private static final int THUMB_SIZE = 256;
    /**
     * The pool is shared by all instances, so at most three decodes run at once; further requests
     * wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Sizing by byte count turns the limit into a memory budget. E.g. a 256 MB
                    // heap allows 32 MB, which is about 128 thumbnails of 256×256 ARGB_8888 at 256
                    // KB each.
                    return value.getByteCount();
                }
            };
    /**
     * The handler is bound to the main looper, so callbacks after a decode run on the UI thread
     * whichever thread called display.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public BitmapCache() {
    }

    /**
     * 显示缩略图：有系统缩略图时用缩略图，否则把原图缩小解码
     */
    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // The key uses the thumbnail path when one is given, so the same image gets different keys
        // depending on whether its thumbnail is known.
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        load("thumb:", path, iv, sourcePath, callback, new Decoder() {
            @Override
            public Bitmap decode() {
                Bitmap bmp = null;
                // The thumbnail file can be missing even though its path is known, so existence is
                // checked first. A failed decode falls back to the original, downsampled to at
                // most 256 per side.
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bmp = BitmapFactory.decodeFile(thumbPath);
                }
                if (bmp == null && !TextUtils.isEmpty(sourcePath)) {
                    bmp = decodeSampled(sourcePath, THUMB_SIZE, THUMB_SIZE);
                }
                return bmp;
            }
        });
    }

    /**
     * 显示原图，按屏幕大小缩小解码
     */
    public void displaySourceBmp(final ImageView iv, final String sourcePath, final ImageCallback callback) {
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // Screen size is read on the calling thread because the decoder runs later on a worker;
        // the bitmap is downsampled until it fits within that size.
        DisplayMetrics dm = iv.getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        load("source:", sourcePath, iv, sourcePath, callback, new Decoder() {
            @Override
            public Bitmap decode() {
                return decodeSampled(sourcePath, width, height);
            }
        });
    }

    private void load(String type, String path, final ImageView iv, final String sourcePath,
                      final ImageCallback callback, final Decoder decoder) {
        // 文件修改时间也作为键的一部分，同一路径写入新图片后不会取到旧图
        final String key = type + path + "@" + new File(path).lastModified();
        // lastModified is 0 for a missing file, so the key is still stable and the decoder simply
        // returns null.
        Bitmap cached = sCache.get(key);
        // A hit calls back synchronously, before load returns and on the caller's thread; a miss
        // calls back later on the main thread.
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(iv, cached, sourcePath);
            }
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = decoder.decode();
                // Failed decodes are not cached, so the next request for the same key tries again;
                // the callback still runs, with null.
                if (bmp != null) {
                    sCache.put(key, bmp);
                }
                final Bitmap result = bmp;
                // sourcePath is passed back so a callback can check whether the view still belongs
                // to that image when the result arrives.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(iv, result, sourcePath);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The power-of-two sample size makes each result at most width×height, often smaller. E.g.
        // a 4000×3000 photo on a 1080×1920 screen gives 4 and decodes to 1000×750.
        opts.inSampleSize = ImageTools.getScaleSize(path, width, height);
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * One decoding strategy per request; it runs on a worker thread.
     */
    private interface Decoder {
        Bitmap decode();
    }

    public interface ImageCallback {
        /**
         * In every call made from this class, params holds the source path as its only element.
         */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
