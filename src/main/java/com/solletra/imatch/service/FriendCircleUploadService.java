/*
 * Uploads a friend-circle post in the background. Each start command snapshots the currently
 * selected photos from Bimp.tempPhotoBitmap, and an AsyncTask shrinks the large ones off the main
 * thread. The task then posts the text, any non-empty team and league ids, the token and the files
 * to SendSaySay. On success it broadcasts the circle refresh action with type Success; either way
 * a toast is shown and finishUpload deletes the resized copies. mActiveUploads counts requests
 * still running, so overlapping starts share one service instance that stops only after the last
 * one finishes.
 */
package com.solletra.imatch.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.solletra.framworks.http.asynchttp.IMatchHttpClient;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.headercirclecrop.ImageTools;
import com.solletra.imatch.widget.photo.util.Bimp;
import com.solletra.imatch.widget.photo.util.ImageItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class FriendCircleUploadService extends Service {
    private Context mContext;
    /**
     * One broadcast intent is reused for every successful upload; receivers register for this
     * action string and read the type extra.
     */
    private Intent mIntent = new Intent("com.solletra.imatch.CIIRCLE_REFRESH_RECEIVER");
    String mTempImgForUpCacheDir;

    /**
     * These hold the extras of the most recent start command only, so each task copies them when
     * it is built.
     */
    private String sayContent;
    private String mTeamId;
    private String mLeagueId;

    private AsyncTask<ArrayList<ImageItem>, Void, Void> resizeAndUpFilesTask;
    /**
     * Counts uploads started but not yet answered: incremented in onStartCommand and decremented
     * in finishUpload.
     */
    private int mActiveUploads;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported, so the service is driven only by start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent mintent, int flags, int startId) {
        // A null intent carries nothing to upload, so this start id is stopped and no restart is
        // requested.
        if (mintent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        mContext = this;
        // Resized copies are written to this directory, and the copies made by an upload are
        // deleted once its request finishes, whether it succeeds or fails.
        mTempImgForUpCacheDir = SdCardUtils.getImageCachePath(mContext) + File.separatorChar + "temp_upload_files";
        sayContent = mintent.getStringExtra("content");
        mTeamId = mintent.getStringExtra("teamId");
        mLeagueId = mintent.getStringExtra("leagueId");
        resizeAndUpFilesTask = new AsyncTask<ArrayList<ImageItem>, Void, Void>() {
            // fileNames and fileList grow in step, so the name at each index labels the file at
            // the same index; tempFiles holds only copies this service wrote, never the user's
            // originals.
            private List<File> fileList;
            private List<String> fileNames;
            private final List<File> tempFiles = new ArrayList<File>();
            // Captured when the task is built, so a second start command arriving while it runs
            // can't change what this upload sends.
            private final String content = sayContent;
            private final String teamId = mTeamId;
            private final String leagueId = mLeagueId;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                fileNames = new ArrayList<String>();
                fileList = new ArrayList<File>();
            }

            @Override
            protected Void doInBackground(ArrayList<ImageItem>... arrayLists) {
                ArrayList<ImageItem> items = arrayLists[0];
                for (ImageItem imageItem : items) {
                    String path = imageItem.getImagePath();
                    File file = new File(path);
                    // A missing file adds neither a name nor a file, which keeps the two lists
                    // aligned.
                    if (file.exists()) {
                        fileNames.add("Img" + imageItem.getImageId());
                        // Photos taken with the in-app camera are sent unchanged; other images go
                        // through resizeImage.
                        if (!imageItem.isFromInnerCamera()) {
                            String newPath = resizeImage(path);
                            // Null means the image already fits in 1000x1000 or decoding ran out
                            // of memory, so the original is sent.
                            if (newPath != null) {
                                File resized = new File(newPath);
                                fileList.add(resized);
                                tempFiles.add(resized);
                            } else {
                                fileList.add(file);
                            }
                        } else {
                            fileList.add(file);
                        }
                    }
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // This runs on the main thread after every file is prepared; if none survived, the
                // post still goes out with its text and no images.
                Map<String, String> paramsMap = new HashMap<>();
                // content is always added, even when null, while the ids are only sent when
                // non-empty.
                paramsMap.put("content", content);
                if (!TextUtils.isEmpty(teamId)) {
                    paramsMap.put("teamId", teamId);
                }
                if (!TextUtils.isEmpty(leagueId)) {
                    paramsMap.put("leagueId", leagueId);
                }
                paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
                IMatchHttpClient.postFileList(Constants.Urls.SendSaySay, paramsMap,
                        fileNames, fileList, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Tools.toast(mContext, "球友圈发布成功");
                                mIntent.putExtra("type", "Success");
                                sendBroadcast(mIntent);
                                // Only finishUpload lowers the counter, so both callbacks must
                                // call it or the service would never stop.
                                finishUpload(tempFiles);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Tools.toast(mContext, "球友圈发布失败，请稍后再试");
                                finishUpload(tempFiles);
                            }
                        });
            }
        };
        // The task iterates its own copy of the selection, so later edits or clearing of the
        // shared list don't affect this upload.
        ArrayList<ImageItem> copyBimpTempSelectBitmap = new ArrayList<>();
        copyBimpTempSelectBitmap.addAll(Bimp.tempPhotoBitmap);
        // Counted before execute so the count covers this upload from the moment it starts.
        mActiveUploads++;
        resizeAndUpFilesTask.execute(copyBimpTempSelectBitmap);
        return super.onStartCommand(mintent, flags, startId);
    }

    private void finishUpload(List<File> tempFiles) {
        for (File tempFile : tempFiles) {
            tempFile.delete();
        }
        // stopSelf() without a start id stops the service outright, so it waits for zero: with two
        // overlapping posts, the first to finish takes the count from 2 to 1 and leaves the
        // service running.
        if (--mActiveUploads == 0) {
            stopSelf();
        }
    }


    /**
     * Returns the path of a downscaled JPEG copy, or null when the image already fits within 1000
     * pixels on each side or decoding runs out of memory.
     */
    private String resizeImage(String filePath) {
        String resizedPath = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap bm = null;
            // The bounds-only decode reads the width and height without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            int originWidth = opts.outWidth;
            int originHeight = opts.outHeight;
            int resultWidth = 1000;  // 宽度限制
            int resultHeight = 1000;
            if (originWidth > resultWidth || originHeight > resultHeight) {
                float scaleWidth = originWidth / (float) resultWidth;
                float scaleHeight = originHeight / (float) resultHeight;
                opts.inJustDecodeBounds = false;
                // The larger ratio wins so both sides end up within the limit: 1500x800 gives 1.5
                // and 0.8, so scale is 1.5.
                float scale = Math.max(scaleWidth, scaleHeight);
                // BitmapFactory rounds inSampleSize down to a power of two, so the scale is rounded
                // up to one: 3 becomes 4 and decodes 3000x2000 as 750x500.
                int sampleSize = 1;
                while (sampleSize < scale) {
                    sampleSize *= 2;
                }
                opts.inSampleSize = sampleSize;
                bm = BitmapFactory.decodeFile(filePath, opts);
                String tmpFileName = Tools.generateUUID() + ".jpg";
                // A random UUID name keeps overlapping uploads from overwriting each other's
                // copies; 50 is passed as the save quality.
                ImageTools.savePhotoToSDCard(bm, mTempImgForUpCacheDir, tmpFileName, 50);
                resizedPath = mTempImgForUpCacheDir + File.separatorChar + tmpFileName;
            }

        } catch (OutOfMemoryError e) {
        }
        // After an OutOfMemoryError this is still null, and the caller falls back to the original
        // file.
        return resizedPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
