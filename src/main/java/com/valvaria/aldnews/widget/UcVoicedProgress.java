/*
 * Draws a circular progress indicator: a translucent filled disc, a white ring over it, and a
 * colored arc that starts at the top and sweeps clockwise by progress over max. Measuring fixes
 * the drawing square to the smaller of the given width and height. The setters that change
 * appearance request a redraw through postInvalidate.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 */

public class UcVoicedProgress extends View
{
    /**
     * Side, in pixels, of the square the circle is drawn in; each measure pass sets it from the
     * smaller measured dimension.
     */
    private float size;

    private Paint backgroundPaint,trackPaint,progressPaint;

    private RectF bounds;

    private float paintWidth = 10f;

    private int progressColor =  Color.RED;

    private int max = 100;

    private int progress = 0;


    public UcVoicedProgress(Context context) {
        this(context,null);
    }

    public UcVoicedProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UcVoicedProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#33000000"));

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.WHITE);
        trackPaint.setStrokeWidth(paintWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(paintWidth + 1f);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 取出宽高的值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 宽高取最小值
        size = Math.min(widthSize,heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Both circles shrink their radius by half the stroke width so the ring's stroke stays
        // inside the square; a size of 200 with a stroke of 10 gives centre 100 and radius 95.
        canvas.drawCircle(size/2, size/2,size/2 -paintWidth/2, backgroundPaint);
        canvas.drawCircle(size/2,size/2, size/2 - paintWidth/2, trackPaint);
        // The arc's rectangle is inset by half the stroke on every side to match the ring; a size
        // of 200 with a stroke of 10 gives 5,5 to 195,195.
        bounds = new RectF(paintWidth - paintWidth / 2f,
                paintWidth - paintWidth / 2f,
                size - paintWidth / 2f ,
                size - paintWidth / 2f );
        // Uses integer arithmetic: progress 25 with max 100 gives 9000 / 100 = 90 degrees, a
        // quarter circle, so max must not be zero.
        float sweepAngle = progress * 360 / max;
        canvas.drawArc(bounds , -90, sweepAngle, false, progressPaint);



    }

    /**
     * 设置大小
     */
    public void    setWidth(float size) {
        // Lasts only until the next measure pass replaces size, and does not request a redraw.
        this.size = size;
    }

    /**
     * 设置线的厚度
     */
    public void setPaintWith(float paintWidth) {
        this.paintWidth = paintWidth;
        trackPaint.setStrokeWidth(paintWidth);
        progressPaint.setStrokeWidth(paintWidth);
        postInvalidate();
    }

    /**
     * 进度颜色
     */
    public void  setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        postInvalidate();
    }

    /**
     * 音量进度 0-max 之间
     */
    public void   setProgress(int progress)
    {
        // Negative values throw, and values above max are clamped to max before they are stored.
        if(progress < 0)
            throw new IllegalArgumentException("progress not less than 0");
        if(progress > max) {
            progress = max;
        }
        if(progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void   setMax(int max)
    {
        // Neither clamps the stored progress nor redraws; the new max applies at the next draw.
        this.max = max;
    }
}
