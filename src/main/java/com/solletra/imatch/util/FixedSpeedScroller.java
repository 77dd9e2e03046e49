/*
 * A Scroller whose every scroll runs for mDuration milliseconds, whichever startScroll overload is
 * called and whatever duration is passed.
 */
package com.solletra.imatch.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的 Scroller，替换 ViewPager 的 mScroller 后翻页动画总是持续 mDuration 毫秒。
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Set to 1.5 seconds until setmDuration changes it.
     */
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The new duration applies only to scrolls started after this call; a scroll already running
     * keeps its duration.
     */
    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 忽略传入的时长，使用固定时长
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
