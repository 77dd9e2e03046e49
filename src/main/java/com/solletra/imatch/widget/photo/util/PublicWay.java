package com.solletra.imatch.widget.photo.util;

/**
 * 相册选图的公共设置
 */
public class PublicWay {

    /** 最多可选的图片张数 */
    public static int num = 9;
}
