/*
 * Overlay view that darkens everything except a square or circular crop frame and lets a
 * one-finger drag move that frame. The host has to call setImageBounds once the image's drawn
 * rectangle is known; until then the frame is empty and nothing is drawn. The frame keeps the side
 * length that setImageBounds gave it, and each move is clamped to the image rectangle. getFrame
 * exposes the live rectangle in this view's coordinates.
 */
package com.solletra.imatch.widget.headercirclecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solletra.imatch.R;

/**
 * 裁剪框：在图片上方画一个正方形（或圆形）的框，框外变暗。框的边长等于图片显示区域
 * 较短的一边，手指拖动可以在图片范围内移动框。
 */
public class ClipFrameView extends View {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    /** 图片在本控件中的显示区域 */
    private final RectF mImageBounds = new RectF();
    /** 裁剪框 */
    private final RectF mFrame = new RectF();
    /**
     * Only the drawn shape depends on this flag; the frame rectangle is square either way.
     */
    private boolean mCircle = true;
    private float mLastX;
    private float mLastY;

    public ClipFrameView(Context context) {
        super(context);
        init();
    }

    public ClipFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mMaskPaint.setColor(getResources().getColor(R.color.widget_clip_mask));
        mMaskPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(getResources().getColor(R.color.widget_clip_border));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics()));
    }

    /**
     * true 为圆形框，false 为正方形框（裁出的图片都是正方形）
     */
    public void setCircle(boolean circle) {
        mCircle = circle;
        invalidate();
    }

    /**
     * 设置图片的显示区域，裁剪框放到区域正中
     */
    public void setImageBounds(RectF bounds) {
        mImageBounds.set(bounds);
        // The side is the shorter dimension. For bounds 0,0 to 600×400 the frame spans 100 to 500
        // horizontally, with 100 of slack on each side and none vertically.
        float side = Math.min(bounds.width(), bounds.height());
        float left = bounds.centerX() - side / 2;
        float top = bounds.centerY() - side / 2;
        mFrame.set(left, top, left + side, top + side);
        invalidate();
    }

    public RectF getFrame() {
        // This returns the internal rectangle itself, so a caller that changes it moves the frame.
        return mFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        mMaskPath.reset();
        // With even-odd filling, the frame shape added inside the full-view rectangle becomes a
        // hole, so only the area outside the frame is masked.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircle) {
            mMaskPath.addCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, Path.Direction.CW);
        } else {
            mMaskPath.addRect(mFrame, Path.Direction.CW);
        }
        canvas.drawPath(mMaskPath, mMaskPaint);
        if (mCircle) {
            canvas.drawCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, mBorderPaint);
        } else {
            canvas.drawRect(mFrame, mBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view consumes every stream from ACTION_DOWN anywhere, not only inside the frame;
        // only down and move are handled here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each delta is taken from the previous event rather than from ACTION_DOWN, so it
                // adds onto the already clamped position. E.g. with 30 pixels left before the
                // right edge, a 50-pixel drag moves the frame 30, and the next move counts from
                // the new finger point.
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                // 框不移出图片
                dx = Math.max(mImageBounds.left - mFrame.left, Math.min(dx, mImageBounds.right - mFrame.right));
                dy = Math.max(mImageBounds.top - mFrame.top, Math.min(dy, mImageBounds.bottom - mFrame.bottom));
                mFrame.offset(dx, dy);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
