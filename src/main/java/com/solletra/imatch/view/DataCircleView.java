/*
 * Draws a round progress ring with a text label centred inside. setData stores a fraction, a
 * colour chosen by a type code and the label, then invalidates so onDraw repaints. onDraw paints a
 * full dark disc, then a coloured pie wedge sized by the fraction, then a smaller near-black disc
 * over both, so only a ring of the wedge shows. The label is centred using the two text-measuring
 * helpers at the end.
 */
package com.solletra.imatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DataCircleView extends View {

    private Paint mPaint = new Paint();
    private float mPercent = 0;
    private int mColor = Color.rgb(239, 62, 29);
    private String mContent = "0";

    public DataCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
    }

    /**
     * Type 1 picks blue, 2 orange and any other value the default red; percent is a fraction where
     * 1 fills the whole ring, because onDraw sweeps 360 * percent degrees, e.g. 0.25 sweeps 90
     * degrees.
     */
    public void setData(int type, float percent, String content) {
        mPercent = percent;
        if (type == 1) {
            mColor = Color.rgb(35, 122, 217);
        } else if (type == 2) {
            mColor = Color.rgb(255, 148, 0);
        } else {
            mColor = Color.rgb(239, 62, 29);
        }
        mContent = content;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The wedge is inset 20 pixels on every side; the inner disc at 30 pixels covers the
        // wedge's centre, leaving a visible band 10 pixels wide.
        RectF f = new RectF(20, 20, getMeasuredWidth() - 20, getMeasuredHeight() - 20);

        mPaint.setColor(Color.rgb(38, 44, 59));
        canvas.drawArc(f, 0, 360, true, mPaint);
        mPaint.setColor(mColor);
        canvas.drawArc(f, 0, 360 * mPercent, true, mPaint);

        RectF f1 = new RectF(30, 30, getMeasuredWidth() - 30, getMeasuredHeight() - 30);
        mPaint.setColor(Color.rgb(25, 25, 25));
        canvas.drawArc(f1, 0, 360, true, mPaint);

        mPaint.setColor(Color.rgb(250, 250, 250));
        mPaint.setTextSize(40);
        // x subtracts half the text width from the centre; the baseline sits a quarter of the font
        // height below centre, e.g. a font height of 48 moves it 12 pixels down.
        canvas.drawText(mContent,
                getMeasuredWidth() / 2 - getStringWidth() / 2,
                getMeasuredHeight() / 2 + getFontHeight() / 4, mPaint);
    }

    // 获取字宽
    private int getStringWidth() {
        return (int) mPaint.measureText(mContent);
    }

    // 获取字高，向上取整
    private int getFontHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // top is negative in FontMetrics, so descent minus top spans the full glyph box; it is
        // rounded up and 2 pixels are added.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

}
