package com.valvaria.aldnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.valvaria.aldnews.util.ScreenUtils;

/**
 * Seek bar drawn as a row of vertical tick marks. Ticks below the current progress are drawn black
 * and the rest light grey. There is no thumb.
 */
public class UCMusicSeekBar extends View {

    private static final int LONG_TICK_GROUP = 15;
    private static final int SHORT_TICK_GROUP = 4;
    private static final int LONG_TICK_HEIGHT = ScreenUtils.dp2px(20f);   //长刻度的长度
    private static final int SHORT_TICK_HEIGHT = ScreenUtils.dp2px(10f);   //短刻度的长度
    private static final int PADDING = ScreenUtils.dp2px(10f);            //两端的间距
    private static final int TICK_WIDTH = ScreenUtils.dp2px(1f);        //刻度线的宽度
    private int viewWidth;      //自定义View的宽度
    private int viewHeight;         //自定义View的高度
    private float filledTicks;      //已走过的刻度数量
    private float max = 100;        //最大进度

    private float downX;        //按下的时候的X坐标
    private float touchOffset;      //Progress的偏移
    private float tickCount;        //刻度总数

    private Paint tickPaint;

    private OnSeekBarChangeListener listener;

    /**
     * Indicate whether we are in the tracking mode
     */
    private boolean isTracking;
    /**
     * Current Progress
     */
    private int progress;
    /**
     * The width of the progress line
     */
    private int trackWidth;
    /**
     * The space between tick
     */
    private float tickSpacing;

    private int touchSlop;

    public UCMusicSeekBar(Context context) {
        this(context, null);
    }

    public UCMusicSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCMusicSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //The minimum distance in pixels related to dragging
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 71 ticks with a long one at every index divisible by 5 (0, 5, … 70), so both ends get a
        // long tick.
        tickCount = 71;

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.BLACK);
        tickPaint.setStrokeWidth(TICK_WIDTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这种方式自定义属性，设置wrap_content是无效的，只能设置具体的宽和高
        //wrap_content和match_parent是一样的，都是填充整个windows
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Touches are mapped onto this width only; the PADDING on each side clamps to 0 or max in
        // seekToTouch.
        trackWidth = viewWidth - PADDING * 2; //计算seekBar的宽度
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // 71 ticks leave 70 gaps, so the last tick sits at the right edge of the track. Example:
        // trackWidth 710 and TICK_WIDTH 1 give (710 - 71) / 70 ≈ 9.13.
        tickSpacing = (trackWidth - tickCount * TICK_WIDTH) / (tickCount - 1);

    }

    /**
     * Draw everytime once the view been invalidate
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTicks(canvas);



    }

    public interface OnSeekBarChangeListener {

        void onProgressChanged(UCMusicSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(UCMusicSeekBar seekBar);

        void onStopTrackingTouch(UCMusicSeekBar seekBar);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.listener = l;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        if (this.max != max) {
            this.max = max;
            filledTicks = Math.round(progress / max * tickCount);
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int progress, boolean fromUser) {
        // While the user is dragging, setProgress calls (fromUser false) are ignored so the value
        // does not jump away from the finger.
        if (fromUser || !isTracking) {

            this.progress = progress;
            // Example: progress 50 with max 100 gives round(0.5 * 71) = 36 filled ticks.
            filledTicks = Math.round(progress / max * tickCount);



            if (listener != null) {
                // The listener's fromUser flag is isTracking, not the fromUser argument, so it is
                // true for every change made during a drag or tap-seek.
                listener.onProgressChanged(this, progress, isTracking);
            }
            invalidate();
        }
    }

    /**
     * Draw ticks
     */
    private void drawTicks(Canvas canvas) { //画tickCount个刻度线
        for (int i = 0; i < tickCount; i++) {
            if (i < filledTicks) {
                tickPaint.setColor(Color.BLACK);
            } else {
                tickPaint.setColor(Color.rgb(200, 200, 200));
            }
            if (i % 5 ==0) { //每5个刻度画一个长刻度
                canvas.drawLine(PADDING + i * (tickSpacing + TICK_WIDTH), (viewHeight - LONG_TICK_HEIGHT) / 2,
                        PADDING + i * (tickSpacing + TICK_WIDTH), (viewHeight + LONG_TICK_HEIGHT) / 2, tickPaint);
            } else {
                canvas.drawLine(PADDING + i * (tickSpacing + TICK_WIDTH), (viewHeight - SHORT_TICK_HEIGHT) / 2,PADDING + i * (tickSpacing + TICK_WIDTH), (viewHeight + SHORT_TICK_HEIGHT) / 2,tickPaint);

            }
        }
    }

    /**
     * Determine the progress by current touch
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /*
                 * ensure the user really want to drag the view
                 * delay the press event when a parent wants to delay the pressed state*/
                if (shouldDelayPress()) {
                    downX = event.getX();
                } else {
                    startDrag(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTracking) {
                    seekToTouch(event);
                } else if (Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isTracking) {
                    seekToTouch(event);
                    endTracking();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold; should be interpreted as
                    // a tap-seek to that location.
                    beginTracking();
                    seekToTouch(event);
                    endTracking();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isTracking) {
                    endTracking();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }



    private void startDrag(MotionEvent event) {
        setPressed(true);
        beginTracking();
        seekToTouch(event);
        // Once dragging, keep ancestors from taking over the following move events.
        requestParentNoIntercept();
    }

    /**
     * Determine the progress by current touch
     */
    private void seekToTouch(MotionEvent event) {
        float offset = 0;
        float touchProgress;

        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        final int width = getWidth();
        final int available = trackWidth;

        // Touches on either padding clamp to 0 or to max; touchOffset is added only for touches on
        // the track itself.
        if (x < PADDING) {  //触摸点在paddding上
            touchProgress = 0;
        } else if (x > width - PADDING) { //触摸点在PADDING上
            touchProgress = 1;
        } else { //触摸点在seekBar上
            touchProgress = (float) (x - PADDING) / (float) available;
            offset = touchOffset;
        }

        // Example: a touch halfway along the track gives touchProgress 0.5, which is progress 50
        // when max is 100.
        final int progress = Math.round(offset + touchProgress * getMax());
        updateProgress(progress, isTracking);
    }

    /**
     * Determine whether the parent wish delay the pressed event or not
     * check all the parent views whether they delay the pressed state of their children
     * if so, we delay the event, as the user may wanted to scroll the view instead
     * of change the progress
     */
    public boolean shouldDelayPress() {
        ViewParent parent = getParent();
        // Checks every ancestor, not just the direct parent.
        while (parent != null && parent instanceof ViewGroup) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    void beginTracking() {
        isTracking = true;
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    void endTracking() {
        isTracking = false;
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    /**
     * If we are going to drag the progress, we won't let the parent intercept the event
     */
    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
