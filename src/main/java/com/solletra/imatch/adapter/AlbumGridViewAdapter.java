/*
 * Backs a photo-picker grid in which each cell shows an ImageItem image loaded through
 * BitmapCache, a selection toggle, and an overlay that opens GalleryActivity at that position.
 * getView binds cells from mDatas and reads the shared selectedDataList only to show the checked
 * state. Toggle taps go to an OnItemClickListener that the host sets, so the host owns selection
 * changes. photo() separately launches the camera with a fixed output file. The context must be an
 * Activity for the constructor and an AlbumActivity for overlay taps and photo(), since both start
 * activities for results through that cast.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.solletra.imatch.R;
import com.solletra.imatch.activity.AlbumActivity;
import com.solletra.imatch.activity.GalleryActivity;
import com.solletra.imatch.util.SdCardUtils;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.widget.photo.util.BitmapCache;
import com.solletra.imatch.widget.photo.util.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumGridViewAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    /**
     * Created once in the constructor and passed to every displayBmp call.
     */
    BitmapCache.ImageCallback callback;
    /**
     * Same list object the caller passed in; getView only reads it, so a change to it shows once
     * the cell is bound again.
     */
    private List<ImageItem> selectedDataList;
    BitmapCache cache;
    private List<ImageItem> mDatas;
    private Context mContext;
    private DisplayMetrics dm;
    private OnItemClickListener mOnItemClickListener;
    /**
     * 照片文件名
     */
    private final String imgCacheFileName = "userCircleImg";
    /**
     * Maps the capture file name to the absolute path the camera was asked to write to; photo()
     * fills it.
     */
    private Map<String, String> photoMap = new HashMap<String, String>();
    /**
     * The overlay listener reads this field at click time, so setFolderPosition also affects cells
     * already bound.
     */
    private int folderPosition;

    public AlbumGridViewAdapter(Context context, List<ImageItem> dataList, ArrayList<ImageItem> selectedDataList, int folderPosition) {
        callback = new BitmapCache.ImageCallback() {
            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                if (imageView != null && bitmap != null) {
                    String path = (String) params[0];
                    // The first extra param is taken as the image path and must still equal the
                    // view's tag, so a recycled cell rebound to another image does not get a stale
                    // bitmap.
                    if (path != null && path.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Log.e(TAG, "callback, bmp not match");
                    }

                } else {
                    Log.e(TAG, "callback, bmp null");
                }
            }
        };
        this.mContext = context;
        cache = new BitmapCache();
        this.mDatas = dataList;
        this.selectedDataList = selectedDataList;

        // Metrics are read once here, and dipToPx depends on dm being filled.
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.folderPosition = folderPosition;
    }

    /**
     * Swaps the backing list without notifying; the grid redraws only after notifyDataSetChanged.
     */
    public void setmDatas(List<ImageItem> mDatas) {
        this.mDatas = mDatas;
    }

    public void setFolderPosition(int folderPosition) {
        this.folderPosition = folderPosition;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            holder.rlToggle = (RelativeLayout) convertView.findViewById(R.id.rlToggle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String path;
        // A null list or a position past the end falls back to the marker path, and any path
        // containing the marker shows the no-pictures drawable instead of loading.
        if (mDatas != null && mDatas.size() > position)
            path = mDatas.get(position).imagePath;
        else
            path = "camera_default";

        if (path.contains("camera_default")) {
            holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            ImageItem item = mDatas.get(position);
            // The tag is set before displayBmp so the callback has the path to compare against.
            holder.imageView.setTag(item.imagePath);
            cache.displayBmp(holder.imageView, item.thumbnailPath, item.imagePath, callback);
        }

        // The tag carries the position to ToggleClickListener, and a new listener is attached on
        // each bind so it refers to this cell's overlay.
        holder.toggleButton.setTag(position);
        holder.toggleButton.setOnClickListener(new ToggleClickListener(holder.rlToggle));
        // Both branches set the checked state and the overlay colour, so a recycled view never
        // keeps the previous cell's selection look.
        if (selectedDataList.contains(mDatas.get(position))) {
            holder.toggleButton.setChecked(true);
            holder.rlToggle.setBackgroundResource(R.color.tweenty_percent_black_transparent);
        } else {
            holder.toggleButton.setChecked(false);
            holder.rlToggle.setBackgroundResource(R.color.transparent);
        }

        // Opens the gallery at this position with type "all"; AlbumActivity gets the result under
        // request code 21.
        holder.rlToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GalleryActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("type", "all");
                intent.putExtra("folderPosition", folderPosition);
                ((AlbumActivity)mContext).startActivityForResult(intent, 21);
            }
        });
        return convertView;
    }

    /**
     * 拍照,原图
     */
    public void photo() {
        String mImgCacheDir = SdCardUtils.getImageCachePath(mContext);
        // Capture runs only when external storage is mounted; otherwise a toast reports that there
        // is no storage card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File fileDir = new File(mImgCacheDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is fixed, so each capture targets the same file in the cache
                // directory. EXTRA_OUTPUT makes the camera save the full-size image there, and the
                // result returns to AlbumActivity with request code 24.
                File mImgCacheFile = new File(fileDir, imgCacheFileName);
                String mImgCacheFilePath = mImgCacheFile.getAbsolutePath();
                photoMap.put(imgCacheFileName, mImgCacheFilePath);
                Uri fromFile = Uri.fromFile(mImgCacheFile);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
                ((AlbumActivity) mContext).startActivityForResult(intent, 24);
            } catch (ActivityNotFoundException anf) {
                Tools.toast(mContext, "没有找到储存目录");
            }
        } else {
            Tools.toast(mContext, "没有存储卡");
        }
    }

    public int dipToPx(int dip) {
        // Rounds to the nearest pixel: 10 dip at density 1.5 gives 15.5, which truncates to 15; 3
        // dip gives 4.5 + 0.5 = 5.
        return (int) (dip * dm.density + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        /**
         * isChecked is the state after the tap, because a ToggleButton flips itself before its
         * click listener runs.
         */
        public void onItemClick(ToggleButton view, int position, boolean isChecked, RelativeLayout rlToggle);
    }

    private class ToggleClickListener implements View.OnClickListener {
        private RelativeLayout rlContainer;

        public ToggleClickListener(RelativeLayout r) {
            rlContainer = r;
        }

        @Override
        public void onClick(View view) {
            if (view instanceof ToggleButton) {
                ToggleButton tb = (ToggleButton) view;
                // The position comes from the tag set in getView.
                int position = (Integer) tb.getTag();
                // The callback is skipped when no listener is set or the position is no longer
                // inside the list.
                if (mDatas != null && mOnItemClickListener != null && position < mDatas.size()) {
                    mOnItemClickListener.onItemClick(tb, position, tb.isChecked(), rlContainer);
                }
            }
        }
    }

    private class ViewHolder {
        public ImageView imageView;
        public ToggleButton toggleButton;
        public RelativeLayout rlToggle;
    }

}
