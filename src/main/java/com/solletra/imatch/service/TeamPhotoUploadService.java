/*
 * Uploads the selected photos to a team album in the background. Each start command snapshots
 * Bimp.tempPhotoBitmap, an AsyncTask downsizes large images off the main thread, and the files are
 * posted to POST_TEAM_PHOTO with the team id, player id and token. Both outcomes show a toast,
 * delete the resized copies and decrement mActiveUploads. Overlapping starts share one service
 * instance, which stops only once that count reaches zero.
 */
package com.solletra.imatch.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;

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

public class TeamPhotoUploadService extends Service {
    private Context mContext;
    /**
     * A single intent is reused for every success broadcast, always with type Success.
     */
    private Intent mIntent = new Intent("com.solletra.imatch.TEAM_PHOTO_REFRESH_RECEIVER");
    String mTempImgForUpCacheDir;
    private String mTeamId;
    private String mPlayerId;
    /**
     * Raised once per start command and lowered once per finished request; zero means no upload is
     * in flight.
     */
    private int mActiveUploads;

    private AsyncTask<ArrayList<ImageItem>, Void, Void> resizeAndUpFilesTask;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service works only through start intents.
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
        // deleted once its request finishes either way.
        mTempImgForUpCacheDir = SdCardUtils.getImageCachePath(mContext) + File.separatorChar + "temp_upload_files";
        mTeamId = mintent.getStringExtra("teamId");
        mPlayerId = mintent.getStringExtra("playerId");
        // Final copies bind this task to this start command's ids, since the fields are
        // overwritten by the next start.
        final String teamId = mTeamId;
        final String playerId = mPlayerId;
        resizeAndUpFilesTask = new AsyncTask<ArrayList<ImageItem>, Void, Void>() {
            private List<File> fileList;
            private List<String> fileNames;
            // Only resized copies land here, so cleanup never touches the user's original images.
            private final List<File> tempFiles = new ArrayList<File>();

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
                    // A missing file adds neither a name nor a file, keeping the index of each
                    // name matched to its file.
                    if (file.exists()) {
                        fileNames.add("Img" + imageItem.getImageId());
                        if (!imageItem.isFromInnerCamera()) {
                            String newPath = resizeImage(path);
                            // Null covers both images already within 1000x1000 and decodes that
                            // ran out of memory; the original is sent in either case.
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
                Map<String, String> paramsMap = new HashMap<>();
                // Both ids are put unconditionally, even when the intent lacked them.
                paramsMap.put("teamId", teamId);
                paramsMap.put("playerId", playerId);
                paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
                IMatchHttpClient.postFileList(Constants.Urls.POST_TEAM_PHOTO, paramsMap,
                        fileNames, fileList, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                Tools.toast(mContext, "图片发布成功");
                                // Only success sends the refresh broadcast. Both outcomes delete
                                // the temp files and stop the service once no other upload runs.
                                mIntent.putExtra("type", "Success");
                                sendBroadcast(mIntent);
                                finishUpload(tempFiles);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // Failure also runs finishUpload, so a failed request never leaves
                                // the counter raised.
                                Tools.toast(mContext, "球友圈发布失败，请稍后再试");
                                finishUpload(tempFiles);
                            }
                        });
            }
        };
        ArrayList<ImageItem> copyBimpTempSelectBitmap = new ArrayList<>();
        // The task works on a private copy of the shared selection, unaffected by later edits to
        // it.
        copyBimpTempSelectBitmap.addAll(Bimp.tempPhotoBitmap);
        mActiveUploads++;
        resizeAndUpFilesTask.execute(copyBimpTempSelectBitmap);
        return super.onStartCommand(mintent, flags, startId);
    }

    private void finishUpload(List<File> tempFiles) {
        for (File tempFile : tempFiles) {
            tempFile.delete();
        }
        // Counting down to zero keeps an overlapping upload alive: with two in flight, the first
        // to finish only takes the count from 2 to 1.
        if (--mActiveUploads == 0) {
            stopSelf();
        }
    }

    /**
     * Returns the path of a downscaled JPEG in the temp directory, or null when no resize was
     * needed or memory ran out.
     */
    private String resizeImage(String filePath) {
        String resizedPath = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap bm = null;
            // The bounds-only decode fills outWidth and outHeight without loading pixels.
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
                // The larger ratio is used so both sides fit: 2500x1200 gives 2.5 and 1.2, so
                // scale is 2.5.
                float scale = Math.max(scaleWidth, scaleHeight);
                int sampleSize = 1;
                // BitmapFactory rounds inSampleSize down to a power of two, so this doubles until
                // it reaches the scale: 2.5 becomes 4 and 2500x1200 decodes as 625x300.
                while (sampleSize < scale) {
                    sampleSize *= 2;
                }
                opts.inSampleSize = sampleSize;
                bm = BitmapFactory.decodeFile(filePath, opts);
                // A UUID file name keeps copies from overlapping uploads apart; 50 is passed as
                // the save quality.
                String tmpFileName = Tools.generateUUID() + ".jpg";
                ImageTools.savePhotoToSDCard(bm, mTempImgForUpCacheDir, tmpFileName, 50);
                resizedPath = mTempImgForUpCacheDir + File.separatorChar + tmpFileName;
            }

        } catch (OutOfMemoryError e) {
        }
        // If decoding threw OutOfMemoryError this is still null, and the original file is
        // uploaded.
        return resizedPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
