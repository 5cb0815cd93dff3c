/*
 * A text view that reports focus from its own flag, true at the start, so behaviour that needs
 * focus, such as marquee scrolling, runs without real focus.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 强制获得焦点
 */
public class UcMarqueeTextView  extends AppCompatTextView{

    private boolean focus = true;

    public UcMarqueeTextView(Context context) {
        this(context,null);
    }

    public UcMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UcMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Changes only what isFocused reports; it neither requests nor clears real focus.
     */
    public void setFocused(boolean focused) {
        this.focus = focused;
    }

    @Override
    public boolean isFocused() {
        return focus;
    }

}
