package com.solletra.imatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 嵌在 ScrollView 中、只用于展示的 GridView：高度为全部格子的高度，不处理触摸，
 * 触摸事件全部交给外层（格子不可点击，外层 ScrollView 照常滚动）。
 */
public class GridViewInScrollViewOnlyForShow extends GridView {

    public GridViewInScrollViewOnlyForShow(Context context) {
        super(context);
    }

    public GridViewInScrollViewOnlyForShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
