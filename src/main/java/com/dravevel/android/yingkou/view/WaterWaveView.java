/*
 * Draws water up to a level, with a moving sine wave on its surface. Each onDraw builds a closed
 * path from the bottom left corner along the wave to the bottom right corner and fills it. It then
 * moves the wave phase forward and asks for another redraw, so the animation keeps running as long
 * as the view is drawn. setWaveInfo changes the settings, and the next frame uses them.
 */
package com.dravevel.android.yingkou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 本类：水波纹动画视图<br>
 * Fills the view from the bottom up to the water level with a moving sine wave.
 */
public class WaterWaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * 0 leaves the view empty, and 100 puts the middle of the wave at the top edge.
     */
    private float mLevel = 50f;// 水位，占视图高度的百分比
    private float mWaveCount = 1f;// 视图宽度内的波数
    /**
     * 2 moves the phase by 0.2 radians each frame.
     */
    private float mSpeed = 2f;// 每帧移动的相位（1/10弧度）
    private float mAmplitude = 10f;// 振幅，像素
    /**
     * The current phase in radians. It only ever grows.
     */
    private float mOffset = 0f;

    public WaterWaveView(Context context) {
        super(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置水位（百分比）、波数、速度、振幅（像素）和颜色 */
    public void setWaveInfo(float level, float waveCount, float speed, float amplitude, int color) {
        mLevel = level;
        mWaveCount = waveCount;
        mSpeed = speed;
        mAmplitude = amplitude;
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // For example, a height of 200 at level 30 puts the water line at y = 140.
        float waterY = height * (1 - mLevel / 100f);
        mPath.reset();
        mPath.moveTo(0, height);
        // The curve is sampled every 4 pixels. The corner line afterwards reaches the right edge
        // even when the width is not a multiple of 4.
        for (int x = 0; x <= width; x += 4) {
            // mWaveCount full sine periods fit across the width, and mAmplitude moves the surface
            // up and down around the water line.
            mPath.lineTo(x, waterY + mAmplitude * (float) Math.sin(2 * Math.PI * mWaveCount * x / width + mOffset));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Moving the phase after each draw makes the next frame's wave appear shifted sideways.
        mOffset += mSpeed / 10f;
        // 约每30毫秒重绘一次，形成动画
        postInvalidateDelayed(30);
    }
}
