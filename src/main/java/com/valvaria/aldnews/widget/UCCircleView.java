/*
 * A RelativeLayout that shows its children and its own drawing only inside a circle or a rounded
 * rectangle, inset by padding, with an optional stroke along the edge. The constructor reads the
 * shape and stroke attributes. onSizeChanged builds clipPath and clipRegion for the current size.
 * draw clips to the path, dispatchDraw masks the children in an offscreen layer, and
 * dispatchTouchEvent tests clipRegion.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valvaria.aldnews.R;

/**
 * 按圆形或圆角裁剪子视图的RelativeLayout
 */
public class UCCircleView extends RelativeLayout {

    /**
     * stroke width
     */
    private int strokeWidth;
    /**
     * stroke color
     */
    private int strokeColor;

    private Paint paint;

    /**
     * clip path
     */
    private Path clipPath;

    /**
     * clip region
     */
    private Region clipRegion;

    /**
     * bounds of the view
     */
    private RectF bounds;

    /**
     * flag as to whether bounds should be a circle, overrides corner radii from XML
     */
    private boolean circle = false;

    /**
     * corner radii (8 values: [ clockwise starting in top-left])
     */
    private float[] cornerRadii = new float[8];

    /**
     * offset of the points moved to outside the circle
     */
    private int offset = 10;

    public UCCircleView(Context context) {
        this(context, null);
    }

    public UCCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);

        // When true, the circle built in onSizeChanged replaces the rounded rectangle, so the
        // corner attributes have no effect.
        circle = ta.getBoolean(R.styleable.RCRelativeLayout_rc_circle, circle);

        strokeColor = ta.getColor(R.styleable.RCRelativeLayout_rc_stroke_color, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_stroke_width, 0);
        // rc_corner is the fallback for each per-corner attribute that is not set.
        int cornerRadius = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_corner, 0);
        int cornerRadiusTopLeft = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_corner_1_top_left, cornerRadius);
        int cornerRadiusTopRight = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_corner_2_top_right, cornerRadius);
        int cornerRadiusBottomLeft = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_corner_3_bottom_left, cornerRadius);
        int cornerRadiusBottomRight = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_corner_4_bottom_right, cornerRadius);
        ta.recycle();


        // Path.addRoundRect takes radius pairs clockwise from the top left, so bottom-right goes
        // in slots 4-5 before bottom-left in 6-7. Equal x and y radii give circular corners.
        cornerRadii[0] = cornerRadiusTopLeft;
        cornerRadii[1] = cornerRadiusTopLeft;
        cornerRadii[2] = cornerRadiusTopRight;
        cornerRadii[3] = cornerRadiusTopRight;
        cornerRadii[4] = cornerRadiusBottomRight;
        cornerRadii[5] = cornerRadiusBottomRight;
        cornerRadii[6] = cornerRadiusBottomLeft;
        cornerRadii[7] = cornerRadiusBottomLeft;

        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // bounds, the path and the region are only set here, so drawing and touch handling need
        // the view to have been sized first.
        bounds = new RectF(0, 0, w, h);
        RectF clipBounds = new RectF();
        clipBounds.left = getPaddingLeft();
        clipBounds.top = getPaddingTop();
        clipBounds.right = w - getPaddingRight();
        clipBounds.bottom = h - getPaddingBottom();

        clipPath.reset();

        if (circle) {
            // The radius is half the smaller side of the padded box, and the center is the middle
            // of the whole view. Example: a 200x120 view with padding 10 gives a 180x100 box, so
            // radius 50 at center (100, 60).
            float radius = clipBounds.width() >= clipBounds.height() ? clipBounds.height() / 2.0f : clipBounds.width() / 2.0f;
            PointF center = new PointF((w /  2), (h /  2));
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            clipPath.moveTo(-offset, -offset);
            clipPath.moveTo(w + offset, h + offset);
        } else {
            clipPath.addRoundRect(clipBounds, cornerRadii, Path.Direction.CW);

        }
        // The path is intersected with the padded rectangle in whole pixels; dispatchTouchEvent
        // tests touches against the result.
        Region rgn = new Region((int) clipBounds.left, (int) clipBounds.top, (int) clipBounds.right, (int) clipBounds.bottom);
        clipRegion.setPath(clipPath, rgn);
    }


    /**
     * dispatch draw
     *
     * @param canvas canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An offscreen layer the size of the view makes the blend modes below act only on the
        // children's pixels, not on what lies behind this view.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        // The stroke is twice strokeWidth wide and centered on the path. DST_OUT clears the
        // children under it, then the stroke color fills the band. The final DST_IN fill trims the
        // outer half, so strokeWidth 4 leaves a 4-pixel line inside the edge.
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        // DST_IN uses only alpha: opaque white keeps layer pixels inside the path and clears those
        // outside. The paint's mode, color and style are set again here because the stroke steps
        // change them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);

        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw limits the background and everything else this view draws to
        // the same shape.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event outside the shape, including one in a cut-off corner, returns false and
        // reaches neither the children nor this view. The rest of a gesture that began inside
        // passes on wherever the finger goes.
        boolean eventInside = clipRegion.contains((int) ev.getX(), (int) ev.getY());
        if (!eventInside && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
