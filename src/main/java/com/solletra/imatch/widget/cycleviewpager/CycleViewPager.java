/*
 * A ViewPager that loops endlessly over a wrapped adapter and advances itself every five seconds.
 * setAdapter wraps the real adapter in InnerPagerAdapter, which adds a mirror page at each end,
 * and starts on position 1. InnerOnPageChangeListener records the selected position, jumps without
 * animation off a mirror when a drag starts, and holds auto-advance off for five seconds after a
 * drag ends. A Handler runs the timer runnables, which stop when the view is detached and restart
 * when it is attached again. Reflection swaps ViewPager's scroller for one with a settable
 * duration.
 */
package com.solletra.imatch.widget.cycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.solletra.imatch.util.FixedSpeedScroller;

import java.lang.reflect.Field;

/**
 * 无限轮播的ViewPager
 * 
 */
public class CycleViewPager extends ViewPager {

	private PagerAdapter mRealAdapter;
	private InnerPagerAdapter mAdapter;
	private int mCurPosition;
	/**
	 * True from the start of a user drag until the delayed runnable posted at the next idle state
	 * runs, during which the scroller uses 100 ms.
	 */
	private boolean mIsArtificialScrolled = false;
	private FixedSpeedScroller mScroller;
	private Handler mHandler;
	private Runnable mLeagueBannerRunnable;
	private Runnable mAfterArtificialScrollRunable;
	/**
	 * Starts false, so scrollTo does nothing until setCanScrolled(true) is called; the page
	 * listener clears it again when the real adapter has one page.
	 */
	private boolean mCanScrolled;

	public void setCanScrolled(boolean canScrolled) {
		mCanScrolled = canScrolled;
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing null still installs InnerOnPageChangeListener through the override below, so
		// position tracking and drag handling work with no outside listener.
		setOnPageChangeListener(null);
		initmScrollerOfViewpager();
		mHandler = new Handler();
		mLeagueBannerRunnable = new Runnable() {
			@Override
			public void run() {
				if (mAdapter != null) {
					// 如果是最后一页则滑到第一页
					if (mCurPosition == (mAdapter.getCount() -1)) {
						// On the trailing mirror, which shows real page 0, jump silently to its
						// real copy at 1, then animate to 2; with three real pages the positions
						// run 0 to 4, so 4 becomes 1 and then 2.
						setCurrentItem(1, false);
						setCurrentItem(2);
					} else {
						setCurrentItem((mCurPosition+1) % mAdapter.getCount());
					}
					// Reposts itself, so ticks continue every five seconds until
					// stopAutoScrollLeagueBanner removes the runnable.
					mHandler.postDelayed(mLeagueBannerRunnable, 5000);
				}
			}
		};
	}

	public CycleViewPager(Context context) {
		super(context);
		setOnPageChangeListener(null);
		initmScrollerOfViewpager();
		mHandler = new Handler();
		mLeagueBannerRunnable = new Runnable() {
			@Override
			public void run() {
				if (mAdapter != null) {
					// 如果是最后一页则滑到第一页
					if (mCurPosition == (mAdapter.getCount() -1)) {
						setCurrentItem(1, false);
						setCurrentItem(2);
					} else {
						setCurrentItem((mCurPosition+1) % mAdapter.getCount());
					}
					mHandler.postDelayed(mLeagueBannerRunnable, 5000);
				}
			}
		};
		// This first tick is scheduled before any adapter exists; if it fires while mAdapter is
		// null, run does nothing and does not repost.
		startAutoScrollLeagueBanner();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mRealAdapter = adapter;
		mAdapter = new InnerPagerAdapter(adapter);
		super.setAdapter(mAdapter);
		// Position 1 is the first real page; position 0 is the mirror of the last real page.
		setCurrentItem(1, false);
		// A single real page has nothing to loop through, so the timer is cancelled.
		if (mRealAdapter.getCount() == 1) {
			stopAutoScrollLeagueBanner();
		} else {
			startAutoScrollLeagueBanner();
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Any listener, including null, is wrapped, so the pager's own position and drag handling
		// run together with the caller's callbacks.
		super.setOnPageChangeListener(new InnerOnPageChangeListener(listener));
	}

	@Override
	public void scrollTo(int x, int y) {
		if (mCanScrolled) {
			super.scrollTo(x, y);
		}
	}

	private void initmScrollerOfViewpager() {
		Field mField = null;
		try {
			// ViewPager's private mScroller field is replaced by a FixedSpeedScroller, which
			// starts at 500 ms and is switched to 100 ms during drags.
			mField = ViewPager.class.getDeclaredField("mScroller");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		mField.setAccessible(true);
		mScroller = new FixedSpeedScroller(
				getContext(), new AccelerateInterpolator());
		mScroller.setmDuration(500);
		try {
			mField.set(this, mScroller);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void stopAutoScrollLeagueBanner() {
		mHandler.removeCallbacks(mLeagueBannerRunnable);
	}
	public void startAutoScrollLeagueBanner() {
		// Removing the pending runnable first leaves only one tick queued, so repeated starts do
		// not stack timers.
		stopAutoScrollLeagueBanner();
		mHandler.postDelayed(mLeagueBannerRunnable, 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRealAdapter != null && mRealAdapter.getCount() > 1) {
			startAutoScrollLeagueBanner();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Both runnables are cancelled and the drag state reset, so nothing runs on a detached
		// view and the next attach starts at the normal 500 ms speed.
		stopAutoScrollLeagueBanner();
		if (mAfterArtificialScrollRunable != null) {
			mHandler.removeCallbacks(mAfterArtificialScrollRunable);
		}
		mIsArtificialScrolled = false;
		mScroller.setmDuration(500);
		super.onDetachedFromWindow();
	}

	private class InnerPagerAdapter extends PagerAdapter {
		private PagerAdapter adapter;

		public InnerPagerAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
			// Changes in the real adapter are forwarded, so the pager refreshes when the wrapped
			// data changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
				@Override
				public void onInvalidated() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			// Two extra positions: 0 mirrors the last real page and count + 1 mirrors the first,
			// so with three real pages positions 0 to 4 map to real pages 2, 0, 1, 2, 0.
			return adapter.getCount() + 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return adapter.isViewFromObject(arg0, arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int index = 0;
			if (position == 0) {
				index = adapter.getCount() - 1;
			} else if (position == adapter.getCount() + 1) {
				index = 0;
			} else {
				index = position - 1;
			}

			return adapter.instantiateItem(container, index);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Uses the same position-to-index mapping as instantiateItem, so the real adapter gets
			// back the index it created the object for.
			int index = position == 0 ? adapter.getCount() - 1 : (position == adapter.getCount() + 1 ? 0 : position - 1);
			adapter.destroyItem(container, index, object);
		}
	}

	private class InnerOnPageChangeListener implements OnPageChangeListener {

		private OnPageChangeListener listener;
		private int position;

		public InnerOnPageChangeListener(OnPageChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}

			// With one real page, scrolling is turned off and the drag and timer handling below is
			// skipped.
			int count = mRealAdapter.getCount();
			if (count == 1) {
				mCanScrolled = false;
				return;
			}
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				if (mIsArtificialScrolled) {
					// After a user drag ends, wait five seconds before restoring the 500 ms speed
					// and restarting auto-advance; removing the earlier runnable keeps an older
					// drag from restarting the timer too soon.
					mHandler.removeCallbacks(mAfterArtificialScrollRunable);
					mAfterArtificialScrollRunable = new Runnable() {
						@Override
						public void run() {
							mIsArtificialScrolled = false;
							mScroller.setmDuration(500);
							if (mRealAdapter.getCount() > 1) {
								startAutoScrollLeagueBanner();
							}
						}
					};
					mHandler.postDelayed(mAfterArtificialScrollRunable, 5000);
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				// Drags use the faster 100 ms scroller and stop the timer; a drag that starts on a
				// mirror first jumps silently to the real copy, e.g. with five positions 4 goes to
				// 1 and 0 goes to 3.
				mScroller.setmDuration(100);
				mIsArtificialScrolled = true;
				stopAutoScrollLeagueBanner();
				if (position == (mAdapter.getCount() -1)) {
					setCurrentItem(1, false);
				} else if (position == 0) {
					setCurrentItem(mAdapter.getCount() - 2, false);
				}
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (listener != null) {
				listener.onPageScrolled(arg0, arg1, arg2);
			}
		}

		@Override
		public void onPageSelected(int page) {
			// Both copies of the position are updated before the callback is forwarded, because
			// the timer reads mCurPosition and the drag handling reads position.
			position = page;
			mCurPosition = page;
			if (listener != null) {
				listener.onPageSelected(page);
			}
			
		}
	}
}
