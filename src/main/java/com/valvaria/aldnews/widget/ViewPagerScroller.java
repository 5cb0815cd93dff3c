/*
 * Replaces a ViewPager's private scroller by reflection, so every page change, whether a swipe
 * settling or a setCurrentItem, lasts scrollDuration.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller that makes every page change of a ViewPager take the same time.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * In milliseconds; read at each startScroll, so a change applies from the next page change on.
     */
    private int scrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the pager computed is dropped in favour of the fixed one.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Puts this scroller in place of the pager's own. Without access to that field the pager keeps
     * its scroller.
     */
    public void attachTo(ViewPager viewPager) {
        try {
            // Depends on the support library's private field name mScroller. The field is set on
            // one pager at a time, so attachTo has to be called for each pager.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
