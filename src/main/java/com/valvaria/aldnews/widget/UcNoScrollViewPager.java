/*
 * A view pager that, while noScroll is set (the default), neither consumes nor intercepts touches,
 * so swipes never turn pages and reach the children instead. Pages then change only through
 * setCurrentItem. Clearing the flag restores normal paging.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UcNoScrollViewPager   extends ViewPager {
    public UcNoScrollViewPager(Context context) {
        super(context);
    }
    public UcNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //设置是否禁止滚动
    private boolean noScroll = true;
    /**
     * Takes effect from the next touch event and does not affect page changes made in code.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    /**
     * 禁止滚动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return noScroll?false:super.onTouchEvent(ev);
    }

    /**
     * 禁止滚动时不拦截事件，交给子视图处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return noScroll?false:super.onInterceptTouchEvent(ev);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
