/*
 * A RelativeLayout that takes every touch away from its children and reports a press as a click
 * when it ends in fewer than two whole seconds. onTouchEvent records the press time on ACTION_DOWN
 * and compares against it on ACTION_UP or ACTION_CANCEL. A listener has to be set through
 * setListener before the first release, because onTouchEvent calls it without a null check.
 */
package com.solletra.imatch.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ClickLayout extends RelativeLayout {

    private OnLayoutClickListener mListener;
    // time of the last ACTION_DOWN, kept between touch events
    private long mStart = 0l;

    public ClickLayout(Context context) {
        super(context);
    }

    public ClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ClickLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(OnLayoutClickListener listener){
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event routes all touches to this layout's onTouchEvent, so
        // child views never receive them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStart = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long end = System.currentTimeMillis();
                // Integer division truncates to whole seconds: a 1999 ms press gives 1 and fires
                // onclick, while 2000 ms gives 2 and does not; a cancelled gesture is timed the
                // same way as a release.
                long second = (end - mStart) / 1000;
                if (second < 2) {
                    mListener.onclick();
                    return true;
                }
                return false;
        }
        return false;
    }

    public interface OnLayoutClickListener{
        void onclick();
    }
}
