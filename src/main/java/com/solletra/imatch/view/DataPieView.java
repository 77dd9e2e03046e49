/*
 * Draws win, lose and level counts as a three-slice donut. setData turns the counts into
 * whole-degree sweeps held in fields, and onDraw lays the three wedges end to end from 0 degrees,
 * then covers the centre with a dark circle whose radius is one fifth of the width.
 */
package com.solletra.imatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DataPieView extends View {

    private Paint mPaint = new Paint();
    private float mRadius = 0;
    /**
     * These sweeps (win 0, lose 120, level 240) are what onDraw uses until setData replaces them.
     */
    private int mWin = 0;
    private int mLose = 120;
    private int mLevel = 240;

    public DataPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
    }


    /**
     * Each share is truncated to whole degrees, so the sum can fall short of 360 and the gap goes
     * to level: counts 1, 2 and 4 give 51, 102 and 205, a sum of 358, so level becomes 207.
     * All-zero counts give three equal 120-degree slices.
     */
    public void setData(float winCount, int loseCount, int levelCount) {
        float total = winCount + loseCount + levelCount;
        if (total == 0) {
            mWin = 120;
            mLose = 120;
            mLevel = 120;
        } else {
            mWin = (int) (winCount / total * 360);
            mLose = (int) (loseCount / total * 360);
            mLevel = (int) (levelCount / total * 360);
            if (mWin + mLose + mLevel < 360) {
                mLevel = 360 - mLose - mWin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF f = new RectF(20, 20, getMeasuredWidth() - 20, getMeasuredHeight() - 20);

        mPaint.setColor(Color.rgb(231, 63, 34));
        canvas.drawArc(f, 0, mWin, true, mPaint);
        mPaint.setColor(Color.rgb(35, 122, 217));
        canvas.drawArc(f, mWin, mLose, true, mPaint);
        mPaint.setColor(Color.rgb(255, 148, 0));
        canvas.drawArc(f, mWin + mLose, mLevel, true, mPaint);
        mPaint.setColor(Color.rgb(38, 44, 59));
        mRadius = getMeasuredWidth() / 5;
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, mRadius, mPaint);
    }

}
