/*
 * Turns pages with a Handler runnable that reposts itself every mInterval milliseconds while auto
 * scrolling is on. A DurationScroller installed by reflection replaces ViewPager's own scroller,
 * so every page animation's duration is multiplied by a factor. That factor is mAutoScrollFactor
 * during automatic turns and mSwipeScrollFactor otherwise. A touch pauses the runnable and release
 * restarts it. Detaching from the window drops pending posts but keeps the auto-scroll flag, so
 * reattaching resumes.
 */
package com.solletra.imatch.widget.autoscrolleviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动翻页的 ViewPager。startAutoScroll 之后每隔 mInterval 毫秒翻一页：
 * 方向 1 向后翻，0 向前翻；循环时到头后回到另一端。
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Only this value turns backward; a direction of 1, or any other value, moves forward.
     */
    private static final int DIRECTION_LEFT = 0;

    private long mInterval = 1500;
    private int mDirection = 1;
    private boolean mCycle = true;
    private boolean mStopScrollWhenTouch = true;
    private boolean mBorderAnimation = true;
    /**
     * Multiplies the scroller's duration: 2.0 turns a 600 ms animation into 1200 ms.
     */
    private double mAutoScrollFactor = 1.0;
    private double mSwipeScrollFactor = 1.0;

    private boolean mIsAutoScroll = false;
    /**
     * Set only when a touch paused scrolling, so release restarts scrolling only in that case.
     */
    private boolean mIsStopByTouch = false;
    private Handler mHandler;
    private DurationScroller mScroller;
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The auto factor is set just around scrollOnce because setCurrentItem starts the
            // scroller animation before returning. Restoring the swipe factor afterwards means
            // manual swipes keep their own speed.
            if (mScroller != null) {
                mScroller.setScrollDurationFactor(mAutoScrollFactor);
            }
            scrollOnce();
            if (mScroller != null) {
                mScroller.setScrollDurationFactor(mSwipeScrollFactor);
            }
            // Reposting from inside run keeps the cycle going until removeCallbacks; a changed
            // interval takes effect from the next post.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Bound to the constructing thread's Looper, so the view must be built on a thread that
        // has one, normally the UI thread.
        mHandler = new Handler();
        // 通过反射替换 ViewPager 的 mScroller，以便调整翻页动画时长
        try {
            // Both fields are private ViewPager internals. If either is missing, the catch leaves
            // mScroller null and both duration factors are ignored.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reusing ViewPager's own interpolator keeps the easing curve and changes only the
            // duration.
            mScroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
            mScroller = null;
        }
    }

    /**
     * 开始自动翻页，第一次翻页在 mInterval 毫秒后
     */
    public void startAutoScroll() {
        mIsAutoScroll = true;
        // Removing first prevents a second pending post, which would turn pages twice per
        // interval.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, mInterval);
    }

    private void stopAutoScroll() {
        mIsAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if scrolling was on at detach time, since onDetachedFromWindow leaves
        // mIsAutoScroll set.
        if (mIsAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count;
        // Zero or one page leaves nothing to scroll to.
        if (adapter == null || (count = adapter.getCount()) <= 1) {
            return;
        }
        int currentItem = getCurrentItem();
        int nextItem = (mDirection == DIRECTION_LEFT) ? currentItem - 1 : currentItem + 1;
        // Example: with 3 pages moving forward from index 2, nextItem is 3, which equals count.
        // With cycling on, the pager jumps to 0, animated only if mBorderAnimation is set. Without
        // cycling it stays on the last page and repeats this check every interval.
        if (nextItem < 0) {
            if (mCycle) {
                setCurrentItem(count - 1, mBorderAnimation);
            }
        } else if (nextItem == count) {
            if (mCycle) {
                setCurrentItem(0, mBorderAnimation);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停自动翻页，抬起后继续
        if (mStopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // ACTION_DOWN pauses only if scrolling was running, so releasing a touch on a stopped
            // pager does not start it.
            if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
                mIsStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && mIsStopByTouch) {
                mIsStopByTouch = false;
                // After restarting, the next page turn waits a full interval.
                startAutoScroll();
            }
        }
        // Events are always passed on, so manual swiping still works while auto scrolling is
        // paused.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自动翻页的时间间隔，毫秒
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * 翻页方向：0 向前，1 向后
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * 到达首页或末页后是否回到另一端继续
     */
    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    /**
     * 触摸时是否暂停自动翻页
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * 循环回到另一端时是否带翻页动画
     */
    public void setBorderAnimation(boolean borderAnimation) {
        mBorderAnimation = borderAnimation;
    }

    /**
     * 自动翻页时动画时长的倍数
     */
    public void setAutoScrollDurationFactor(double scrollFactor) {
        mAutoScrollFactor = scrollFactor;
    }

    /**
     * 手指滑动翻页时动画时长的倍数
     */
    public void setSwipeScrollDurationFactor(double scrollFactor) {
        mSwipeScrollFactor = scrollFactor;
        if (mScroller != null) {
            // Applied at once because swipes use whatever factor the scroller currently holds; the
            // auto factor is applied only inside the runnable.
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }

    /**
     * 按倍数放大动画时长的 Scroller
     */
    private static class DurationScroller extends Scroller {

        private double mScrollFactor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The scaled duration is truncated by the int cast: 250 ms × 1.5 gives 375 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }
}
