/*
 * A pull-to-refresh layout that stops intercepting a gesture once it moves mostly sideways, so
 * children that scroll horizontally keep the touch. DOWN records the start point and clears the
 * drag flag. Each MOVE compares the distance from that point on both axes with the system touch
 * slop, and UP or CANCEL clear the flag again. Every event that is not returned early goes to the
 * base layout's own interception.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class UcSwipeRefreshLayout  extends SwipeRefreshLayout {

    private final int touchSlop;

    /**
     * 是否处于拖拽状态
     */
    private boolean isDragging;
    private float downY;
    private float downX;

    public UcSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取滑动的阀值
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                break;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:

                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {

                // Once a gesture is claimed as sideways, its later moves skip the base layout
                // until the next DOWN.
                if (isDragging) {
                    //已经开始横向拖拽，不拦截事件
                    return false;

                }

                final float moveY = ev.getY();
                final float  excessDx =  Math.abs(ev.getX() - this.downX);
                final float excessDy = Math.abs(moveY - this.downY);

                // 如果横向移动的距离大于touchSlop并且dX>dY，不拦截事件，交给子控件处理
                if (excessDx > this.touchSlop && excessDx > excessDy) {
                    // With a slop of 8 px, a move of 12 px across and 5 px down is claimed as
                    // sideways, while 12 across and 15 down is left to the base layout.
                    isDragging = true;
                    return false;
                }
                break;
            }

            default:
                break;
        }

        if (!handled) {
            handled = super.onInterceptTouchEvent(ev);
        }

        return handled;
    }
}
