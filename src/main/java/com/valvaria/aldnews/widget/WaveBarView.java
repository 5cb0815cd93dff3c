/*
 * Animates five vertical bars in a bouncing wave. A repeating animator moves currentHeight from
 * MIN_HEIGHT up to MAX_HEIGHT and back, flips isAdding on each repeat, and asks for a redraw on
 * every update. On each draw, every bar derives its height from currentHeight by stepping
 * MIN_HEIGHT once per bar position and reflecting off the two limits, with barFlags choosing the
 * starting direction. The animator runs from construction, is cancelled when the view leaves its
 * window, and starts again on attach.
 */
package com.valvaria.aldnews.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valvaria.aldnews.util.ScreenUtils;

public class WaveBarView extends View {

    private static final int BAR_COUNT = 5;
    private static final float BAR_WIDTH = ScreenUtils.dp2px(2f);
    private static final float MAX_HEIGHT = ScreenUtils.dp2px(30f);
    private static final float MIN_HEIGHT = ScreenUtils.dp2px(10f);
    private float viewWidth;
    private float viewHeight;
    private Paint barPaint;
    private float barGap;
    private float currentHeight = MIN_HEIGHT;
    private boolean isAdding = true;
    /**
     * Starting direction of each bar, with true meaning rising; shiftFlags rotates it by one bar
     * for the other phase.
     */
    private boolean[] barFlags = {false, true, true, false, false};
    private ValueAnimator animator;

    public WaveBarView(Context context) {
        this(context, null);
    }

    public WaveBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.BLACK);
        barPaint.setStrokeWidth(BAR_WIDTH);

        // The animation starts in the constructor and repeats until the view leaves its window;
        // it starts again when the view is attached again.
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips the restart while the start made in the constructor is still running, so the first
        // attach does not reset the cycle.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops updates and redraws while the view is off screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Spreads the bars so the first is centred at x 0 and the last at the width minus one bar
        // width; a 42 px width with 2 px bars gives a 10 px gap.
        barGap = (viewWidth - BAR_WIDTH) / (BAR_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);

    }

    private void drawBars(Canvas canvas) {
        for (int i = 0; i < BAR_COUNT; i++) {
            boolean offsetFlag = computeOffsetFlag(currentHeight, i, isAdding);
            Log.i("sss","i:   " + i + "\nisAdd: " + isAdding + "\nOffsetFlag: " +
                    offsetFlag + "\nheightChange: " + currentHeight);
            float barHeight = computeHeight(i, offsetFlag);
            canvas.drawLine(i * barGap, (viewHeight - barHeight) / 2, i * barGap, (barHeight + viewHeight) / 2, barPaint);
        }
    }

    /**
     * Picks the direction a bar starts in. Within the band from MIN_HEIGHT to two thirds of
     * MAX_HEIGHT, the direction is the flag itself, taken from barFlags while rising and from the
     * rotated copy while falling. Outside the band, the default true becomes false where the
     * rotated copy (rising) or barFlags (falling) is set.
     */
    private boolean computeOffsetFlag(float heightChange, int position, boolean isAdd) {
        boolean offsetFlag = true;
        if (Math.round(heightChange) >= MIN_HEIGHT && Math.round(heightChange) <= MAX_HEIGHT * 2 / 3) {
            if (isAdd) {
                offsetFlag = barFlags[position];
            } else {
                offsetFlag = shiftFlags(barFlags)[position];
            }
        } else {
            if (isAdd) {
                if (shiftFlags(barFlags)[position]) {
                    offsetFlag = false;
                }
            } else {
                if (barFlags[position]) {
                    offsetFlag = false;
                }
            }
        }
        return offsetFlag;
    }

    /**
     * Starts at currentHeight and takes one step for each earlier bar. Above the two-thirds mark,
     * a rising step reflects off MAX_HEIGHT and turns down; below it, a falling step reflects off
     * MIN_HEIGHT and turns up; at the mark, it moves MIN_HEIGHT in its current direction. With
     * limits of 10 and 30 px (mark 20), starting at 10 and rising gives bar 1 a height of 20 and
     * bar 2 a height of 30, where it turns down.
     */
    private float computeHeight(int position, boolean offsetFlag) {
        float heightChange = currentHeight;
        for (int i = 0; i < position; i++) {
            if (Math.round(heightChange) > MAX_HEIGHT * 2 / 3) {
                if (offsetFlag) {
                    // Reflects off the top: 25 rising would overshoot to 35, so it comes back to
                    // 25 and turns down.
                    heightChange = MAX_HEIGHT - (MIN_HEIGHT - (MAX_HEIGHT - heightChange));
                    offsetFlag = false;
                } else {
                    heightChange = heightChange - MIN_HEIGHT;
                }

            } else if (Math.round(heightChange) < MAX_HEIGHT * 2 / 3) {
                if (offsetFlag) {
                    heightChange = heightChange + MIN_HEIGHT;
                } else {
                    // Reflects off the bottom: 15 falling would undershoot to 5, so it comes back
                    // to 15 and turns up.
                    heightChange = MIN_HEIGHT - (heightChange - MIN_HEIGHT) + MIN_HEIGHT;
                    offsetFlag = true;
                }
            } else {
                if (offsetFlag) {
                    heightChange = heightChange + MIN_HEIGHT;
                } else {
                    heightChange = heightChange - MIN_HEIGHT;
                }
            }

            // Landing exactly on a limit forces the next step away from it.
            if (Math.round(heightChange) == MAX_HEIGHT) {
                offsetFlag = false;
            } else if (Math.round(heightChange) == MIN_HEIGHT) {
                offsetFlag = true;
            }
        }
        return heightChange;
    }

    /**
     * Returns a new array rotated right by one and leaves the input unchanged, so {false, true,
     * true, false, false} becomes {false, false, true, true, false}.
     */
    private boolean[] shiftFlags(boolean[] flags) {
        boolean[] offsetFlags = new boolean[flags.length];
        int i = 0;
        while (i < flags.length - 1) {
            offsetFlags[i + 1] = flags[i];
            i++;
        }
        offsetFlags[0] = flags[flags.length - 1];
        return offsetFlags;
    }

    private void startAnimation() {
        // Each cycle goes up and back down over 5000 ms, repeating until cancelled.
        animator = ValueAnimator.ofFloat(MIN_HEIGHT, MAX_HEIGHT, MIN_HEIGHT);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(5000);
        animator.setStartDelay(0);
        animator.addUpdateListener(this::updateHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Flips once per full up-and-down cycle, so successive cycles alternate between
                // barFlags and its rotated copy in computeOffsetFlag.
                isAdding = !isAdding;
            }
        });
        animator.start();
    }

    /**
     * Runs on every animation frame; postInvalidate schedules the draw that reads the new height.
     */
    void updateHeight(ValueAnimator animation) {
        currentHeight = (float) animation.getAnimatedValue();
        postInvalidate();
    }
}
