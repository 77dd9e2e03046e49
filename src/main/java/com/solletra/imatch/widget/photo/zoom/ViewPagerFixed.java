/*
 * ViewPager that catches IllegalArgumentException from both touch entry points and reports the
 * failed event as unhandled.
 */
package com.solletra.imatch.widget.photo.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与 PhotoView 一起使用的 ViewPager：多指缩放时 ViewPager 会因 pointerIndex 越界抛出
 * IllegalArgumentException，这里吞掉该异常，不处理这次事件。
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false after the catch means the pager neither consumes this event nor
            // starts intercepting; the next event is processed normally.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // A failed interception check likewise leaves the stream with the child view, such as
            // a PhotoView.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
