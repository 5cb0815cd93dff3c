/*
 * Overrides tab creation so that every tab the layout makes is the Tab subclass below. That is why
 * getTabAt can cast, and why callers can reach each tab's view through getTabView.
 */
package com.valvaria.aldnews.widget.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * The design library's TabLayout, whose tabs also give access to the view that shows them.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Tab createTabFromPool() {
        // Always builds a new tab rather than taking one from the library's pool.
        return new Tab();
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    public static class Tab extends TabLayout.Tab {

        public View getTabView() {
            // view is the design library's own field for the view that shows this tab.
            return view;
        }
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }
}
