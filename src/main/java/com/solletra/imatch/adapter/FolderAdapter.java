/*
 * Lists photo album folders in a ListView. Each row shows the folder's first image as its cover,
 * plus its name, its image count and a check mark when the folder is selected. Covers load through
 * a BitmapCache and come back through one shared callback. The callback draws a bitmap only if the
 * ImageView's tag still holds the same image path, because a reused row may by then show another
 * folder.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.widget.photo.util.BitmapCache;
import com.solletra.imatch.widget.photo.util.ImageBucket;
import com.solletra.imatch.widget.photo.util.ImageItem;

import java.util.List;

/**
 * 相册文件夹列表：封面、名称、张数，选中的文件夹显示勾
 */
public class FolderAdapter extends BaseAdapter {

    private List<ImageBucket> mDatas;
    private Context mContext;
    /**
     * One cache per adapter, shared by all rows.
     */
    private BitmapCache cache;
    /**
     * A single callback instance is reused for every cover request.
     */
    private BitmapCache.ImageCallback callback;

    public FolderAdapter(Context c, List<ImageBucket> datas) {
        this.mDatas = datas;
        this.mContext = c;
        cache = new BitmapCache();
        // 行会复用，只有路径和 tag 一致时才显示加载好的图片
        callback = new BitmapCache.ImageCallback() {
            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                if (imageView != null && bitmap != null) {
                    String path = (String) params[0];
                    // Example: a row tagged with folder A's path is reused for folder B and
                    // retagged with B's path. When A's bitmap arrives late, the paths differ and
                    // it is dropped.
                    if (path != null && path.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        };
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_folder, parent, false);
            holder = new ViewHolder();
            holder.ivFolderCover = (ImageView) convertView.findViewById(R.id.ivFolderCover);
            holder.tvFolderName = (TextView) convertView.findViewById(R.id.tvFolderName);
            holder.tvFolderCount = (TextView) convertView.findViewById(R.id.tvFolderCount);
            holder.ivFolderSelected = (ImageView) convertView.findViewById(R.id.ivFolderSelected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageBucket bucket = mDatas.get(position);
        holder.tvFolderName.setText(bucket.bucketName);
        // A null image list counts as empty: the count shows 0 and no cover is loaded.
        int count = bucket.imageList == null ? 0 : bucket.imageList.size();
        holder.tvFolderCount.setText(count + "张");
        // Set both ways on every bind, so a recycled row does not keep an old check mark.
        holder.ivFolderSelected.setVisibility(bucket.isSelected ? View.VISIBLE : View.GONE);
        if (count > 0) {
            ImageItem item = bucket.imageList.get(0);
            // The tag is set before the load starts, so a callback that fires at once already
            // matches.
            holder.ivFolderCover.setTag(item.imagePath);
            cache.displayBmp(holder.ivFolderCover, item.thumbnailPath, item.imagePath, callback);
        } else {
            // Clearing the tag makes any pending load from the row's previous folder fail the
            // match, so the placeholder stays.
            holder.ivFolderCover.setTag(null);
            holder.ivFolderCover.setImageResource(R.drawable.plugin_camera_no_pictures);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView ivFolderCover;
        public TextView tvFolderName;
        public TextView tvFolderCount;
        public ImageView ivFolderSelected;
    }
}
