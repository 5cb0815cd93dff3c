/*
 * Draws one anti-aliased filled circle in a resource color. Its size comes from the measured width
 * and height, so only an arch-shaped top part of the circle lies inside the view. onMeasure works
 * out the center x and the radius that onDraw then uses.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.util.ScreenUtils;

public class PersonHeadView extends View{

    private Paint paint;
    private int radius;
    private int measuredWidth;
    private int measuredHeight;
    private int centerX;
    private int cachedRadius;
    private Paint placeholderPaint;

    private final int strokeOffset = ScreenUtils.dpToPx(1.5f);

    public PersonHeadView(Context context) {
        this(context,null);
    }


    public PersonHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.white_ffffff));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes come straight from the measure specs the parent passed in, not from the
        // result of super.onMeasure.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The center is (w / 2, r), so the circle touches the top edge at its middle and crosses
        // both side edges at half height. With w=400, h=200, r=250, the point (0, 100) lies 200
        // across and 150 up from (200, 250), exactly 250 away.
        centerX = measuredWidth / 2;
        // Integer math: (w² + h²) / h / 4. Example: w=400, h=200 gives (160000+40000)/200/4 = 250.
        // A height of 0, as a scrolling list's unspecified spec gives, draws no circle.
        radius = measuredHeight == 0 ? 0 : (measuredWidth * measuredWidth + measuredHeight * measuredHeight)/measuredHeight/4;
        cachedRadius = radius;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX,radius,radius,paint);

    }
}
