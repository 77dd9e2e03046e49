/*
 * Makes a plain ImageView zoomable by driving its image matrix from gesture detectors. The drawn
 * matrix is always mBaseMatrix followed by mSuppMatrix, and gestures edit only mSuppMatrix.
 * checkAndDisplayMatrix then shifts mSuppMatrix to center or fill the view, records in mScrollEdge
 * which horizontal edges are reached, and pushes the product to the ImageView. onTouch claims each
 * touch stream from the parent at ACTION_DOWN, and onScroll gives it back when the image can't
 * move further that way. A new drawable or a resize rebuilds the base matrix and discards the
 * user's zoom.
 */
package com.solletra.imatch.widget.photo.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放手势：双指缩放、放大后拖动、双击放大/还原、单击回调。
 * 图片先按 fitCenter 放好（mBaseMatrix），用户的缩放和拖动记在 mSuppMatrix 里。
 * 未放大或拖到左右边缘时把滑动交还给外层（ViewPager 翻页）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * These scales are multiples of the fitted size held in mSuppMatrix, so 1 is fit-center and 3
     * is three times that.
     */
    private static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;
    /**
     * Records which horizontal image edges touch the view's edges: both when the image is not
     * wider than the view, none when it overflows on both sides.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * These are reused scratch objects; the rectangle returned by getDisplayRect is mDisplayRect
     * itself and is overwritten on the next call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Starting at both means a fresh view passes horizontal swipes to its parent.
     */
    private int mScrollEdge = EDGE_BOTH;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // MATRIX is needed, otherwise the ImageView ignores the matrix set in
        // checkAndDisplayMatrix.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // This replaces any touch listener already set on the view.
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The current zoom is read from mSuppMatrix. E.g. at 2.5 a pinch factor of
                        // 1.5 would give 3.75, which is clamped to 3, so the applied factor is
                        // 1.2.
                        float scale = getScale();
                        // 缩放后保持在 1～MAX_SCALE 之间
                        float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                        float factor = target / scale;
                        // Scaling around the focal point keeps the content under the fingers in
                        // place before the edge correction runs.
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        checkAndDisplayMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The tap is reported as a fraction of the drawn image: for an image drawn
                        // from 100 to 500 horizontally, a tap at 300 gives x 0.5. Taps outside the
                        // image return false and call nothing.
                        RectF displayRect = getDisplayRect();
                        if (mPhotoTapListener != null && displayRect != null
                                && displayRect.contains(e.getX(), e.getY())) {
                            float x = (e.getX() - displayRect.left) / displayRect.width();
                            float y = (e.getY() - displayRect.top) / displayRect.height();
                            mPhotoTapListener.onPhotoTap(mImageView, x, y);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Below 2× the image zooms to exactly 2 around the tap point (e.g. 1.5
                        // gets factor 4/3). At 2× or more it returns to fit-center by clearing all
                        // user zoom and panning.
                        if (getScale() < DOUBLE_TAP_SCALE) {
                            float factor = DOUBLE_TAP_SCALE / getScale();
                            mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                        } else {
                            mSuppMatrix.reset();
                        }
                        checkAndDisplayMatrix();
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // While a pinch is in progress the scale detector owns the movement, so no
                        // panning happens.
                        if (mScaleDetector.isInProgress()) {
                            return false;
                        }
                        // GestureDetector reports distance as previous minus current, so it is
                        // negated to move the image with the finger.
                        mSuppMatrix.postTranslate(-distanceX, -distanceY);
                        checkAndDisplayMatrix();
                        // 到了边缘再往外拖，交给外层
                        float dx = -distanceX;
                        // With the left edge reached, only rightward drags of at least one pixel
                        // release the parent; the reverse holds for the right edge. Once released,
                        // the parent may intercept the rest of the stream.
                        if (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                                || (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
                            requestParentDisallowIntercept(false);
                        }
                        return true;
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * 图片换了之后重新按 fitCenter 摆放并清除缩放
     */
    public void update() {
        // PhotoView.setImageDrawable calls this for every image, including the first, and it also
        // resets the user's zoom.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable the events are not consumed, so the view's normal handling and the
        // parent receive them.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Every stream starts with the parent barred from intercepting, and only onScroll
            // gives control back, so a pager can't take over a pinch that begins with one finger.
            requestParentDisallowIntercept(true);
        }
        // The scale detector runs first, so isInProgress is already current when onScroll is
        // called from the gesture detector.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size rebuilds the base matrix, because rebuilding also clears the
        // user's zoom; a plain move keeps it.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
        }
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private float getScale() {
        // mSuppMatrix only ever gets equal x and y scales plus translations, so MSCALE_X alone
        // gives the zoom.
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Before the first layout, or for a drawable without an intrinsic size, the base matrix
        // stays identity until the next size change rebuilds it.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The ImageView offsets its drawing by the padding itself, so the target rectangle
            // starts at 0,0.
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly to fit the whole image and centers it: a 2000×1000 bitmap in
            // a 1000×1000 view becomes 1000×500 with 250 above and below.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        // The base matrix comes first and the user zoom second, so mSuppMatrix works in view space
        // and gesture focal points apply directly.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // These are content-area coordinates, matching the padding-free rectangle used in
        // updateBaseMatrix.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * 比控件小的方向居中，比控件大的方向不留空边，再应用到 ImageView
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float deltaX = 0;
            float deltaY = 0;
            // Vertically, an image no taller than the view is centered; a taller one is shifted so
            // no empty band shows at the top or bottom.
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            // The horizontal pass also sets mScrollEdge. E.g. an image drawn 1500 wide in a
            // 1000-wide view and dragged to left 20 is shifted by -20 and marked EDGE_LEFT, so a
            // further rightward drag goes to the pager.
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
                mScrollEdge = EDGE_BOTH;
            } else if (rect.left >= 0) {
                deltaX = -rect.left;
                mScrollEdge = EDGE_LEFT;
            } else if (rect.right <= viewWidth) {
                deltaX = viewWidth - rect.right;
                mScrollEdge = EDGE_RIGHT;
            } else {
                mScrollEdge = EDGE_NONE;
            }
            // The correction is stored in mSuppMatrix, so later gestures start from the corrected
            // position.
            mSuppMatrix.postTranslate(deltaX, deltaY);
        }
        // When no drawable is set, the matrix is applied without any correction.
        mImageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * 单击图片的回调，x、y 为点击位置在图片宽高中的比例（0～1）
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
