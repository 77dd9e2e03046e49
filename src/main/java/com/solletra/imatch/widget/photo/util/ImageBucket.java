/*
 * Plain holder for one image folder: its display name, image count, image list and selection flag.
 * AlbumHelper fills it with count equal to the list size.
 */
package com.solletra.imatch.widget.photo.util;

import java.util.List;

/**
 * 一个图片文件夹（相册）
 */
public class ImageBucket {

    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    /** 是否是当前选中的文件夹 */
    public boolean isSelected = false;

    public ImageBucket(String bucketName, int count, List<ImageItem> imageList, boolean isSelected) {
        this.bucketName = bucketName;
        this.count = count;
        this.imageList = imageList;
        this.isSelected = isSelected;
    }
}
