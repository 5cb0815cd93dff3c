/*
 * Clips an ImageView's drawing to a circle or a rounded rectangle, rebuilt on every onDraw from
 * the current size and padding.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped, inside the padding, to a circle or to a rectangle with
 * rounded corners.
 */
public class RoundedImageView extends ImageView {

    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_ROUND = 2;

    private final int type;
    private final int radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    /**
     * @param type   TYPE_CIRCLE or TYPE_ROUND
     * @param radius corner radius in px, used by TYPE_ROUND
     */
    public RoundedImageView(Context context, int type, int radius) {
        super(context);
        this.type = type;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are recomputed on each draw, so a change of size or padding needs no extra
        // bookkeeping.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        // Any type other than TYPE_CIRCLE is drawn as a rounded rectangle. A circle uses half the
        // shorter side: a 100 by 60 px content area gives radius 30 at (50, 30).
        if (type == TYPE_CIRCLE) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(),
                    Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // save and restore confine the clip to the image, so whatever draws after onDraw is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
