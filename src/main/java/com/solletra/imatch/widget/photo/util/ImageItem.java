/*
 * Value object for one local image whose identity is its path alone, so selections still match
 * after the album list is rebuilt.
 */
package com.solletra.imatch.widget.photo.util;

import android.graphics.Bitmap;

/**
 * 一张本地图片：相册里读出的图片带 imageId 和缩略图路径；自己拍的照片只有路径和 Bitmap。
 */
public class ImageItem {

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    private Bitmap bitmap;
    private boolean isFromInnerCamera = false;

    public String getImageId() {
        return imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 是否是在本应用中拍的照片
     */
    public boolean isFromInnerCamera() {
        return isFromInnerCamera;
    }

    public void setIsFromInnerCamera(boolean isFromInnerCamera) {
        this.isFromInnerCamera = isFromInnerCamera;
    }

    /**
     * 同一路径即同一张图片：每次打开相册都会重新读出图片列表，已选列表里的旧对象
     * 仍要能与新读出的对象对上（contains、remove）。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        // Two items with null paths are never equal, even to each other; an item still equals
        // itself through the identity check above.
        return imagePath != null && imagePath.equals(other.imagePath);
    }

    @Override
    public int hashCode() {
        // This is consistent with equals: equal items share a path and therefore a hash, and a
        // null path hashes to 0.
        return imagePath == null ? 0 : imagePath.hashCode();
    }
}
