/*
 * A click listener that ties one text and its text view to a LineBreakLayout, and on each click
 * hands both, with the clicked view, to that layout's onItemClick.
 */
package com.valvaria.aldnews.widget;

import android.view.View;
import android.widget.TextView;

final class LineBreakClickListener implements View.OnClickListener {

    private final LineBreakLayout layout;

    private final String text;

    private final TextView textView;

    private LineBreakClickListener(LineBreakLayout layout, String text, TextView textView) {
        this.layout = layout;
        this.text = text;
        this.textView = textView;
    }

    /**
     * Returns the listener typed as the plain click interface.
     */
    public static View.OnClickListener create(LineBreakLayout layout, String text, TextView textView) {
        return new LineBreakClickListener(layout, text, textView);
    }

    @Override
    public void onClick(View view) {
        layout.onItemClick(text, textView, view);
    }
}
