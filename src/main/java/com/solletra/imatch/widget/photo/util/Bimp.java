/*
 * Static list of selected ImageItems that screens read and change directly.
 */
package com.solletra.imatch.widget.photo.util;

import java.util.ArrayList;

/**
 * 已选图片，在相册、预览和发布页面之间共用
 */
public class Bimp {

    public static ArrayList<ImageItem> tempPhotoBitmap = new ArrayList<ImageItem>();
}
