/*
 * Only forwards both constructors to NoScrollListView and keeps its full-height measuring
 * unchanged.
 */
package com.solletra.imatch.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solletra.imatch.view.NoScrollListView;

/**
 * 嵌在 ScrollView 中的 ListView：同 NoScrollListView，高度为全部行的高度，由外层 ScrollView 负责滚动。
 */
public class ListViewInScrollView extends NoScrollListView {

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
