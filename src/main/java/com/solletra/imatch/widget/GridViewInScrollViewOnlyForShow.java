/*
 * Adds a dispatchTouchEvent that always returns false on top of NoScrollGridView's measuring.
 */
package com.solletra.imatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solletra.imatch.view.NoScrollGridView;

/**
 * 嵌在 ScrollView 中、只用于展示的 GridView：同 NoScrollGridView，高度为全部格子的高度；不处理触摸，
 * 触摸事件全部交给外层（格子不可点击，外层 ScrollView 照常滚动）。
 */
public class GridViewInScrollViewOnlyForShow extends NoScrollGridView {

    public GridViewInScrollViewOnlyForShow(Context context) {
        super(context);
    }

    public GridViewInScrollViewOnlyForShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super is never called, so neither the grid nor its cells see the event, and the parent
        // treats it as unhandled.
        return false;
    }
}
