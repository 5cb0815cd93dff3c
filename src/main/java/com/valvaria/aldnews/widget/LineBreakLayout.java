/*
 * A flow layout of TextView labels. setLabels creates and styles one TextView per string.
 * onMeasure and onLayout walk the children with the same wrapping rule, so sizes and positions
 * agree. Taps go through onItemClick, which updates the selection and calls the listener set by
 * setLabelClickListener. Changing the wrap test in one pass but not the other would place labels
 * outside the measured height.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.util.callback.Callback1;

import java.util.List;

/**
 * Lays its labels out in rows, starting a new row when the next label does not fit. A tapped label
 * is marked selected and its text goes to the click listener.
 */
public class LineBreakLayout extends ViewGroup {

    /**
     * The gap in px, used both between labels in a row and between rows; fixed at 10 dp when the
     * layout is constructed.
     */
    private final int spacing;
    /**
     * Read at each tap, so switching modes affects later taps only; while it is false, taps add to
     * the selected labels.
     */
    private boolean singleChoice;
    private Callback1<String> labelClickListener;

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(10);
    }

    /**
     * @param replace true to drop the labels shown before
     */
    public void setLabels(List<String> labels, boolean replace) {
        if (replace) {
            removeAllViews();
        }
        // When replace is false, labels are appended after the existing ones; duplicate strings
        // become separate views.
        for (String label : labels) {
            TextView textView = new TextView(getContext());
            textView.setText(label);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(getResources().getColor(R.color.text_normal));
            textView.setBackgroundColor(0xFFF0F0F0);
            textView.setPadding(dp(10), dp(5), dp(10), dp(5));
            textView.setOnClickListener(LineBreakClickListener.create(this, label, textView));
            addView(textView);
        }
    }

    /**
     * @param singleChoice true to unselect the other labels when one is tapped
     */
    public void setLabelClickListener(boolean singleChoice, Callback1<String> listener) {
        this.singleChoice = singleChoice;
        this.labelClickListener = listener;
    }

    /**
     * With singleChoice set, every child is unselected, then the tapped one is selected. Tapping a
     * label that is already selected keeps it selected and still notifies the listener.
     */
    void onItemClick(String text, TextView textView, View clicked) {
        if (singleChoice) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        textView.setSelected(true);
        // With no listener set, taps only change the selection.
        if (labelClickListener != null) {
            labelClickListener.accept(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured without a width limit, the rows are broken at the screen width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label may be as wide as the inner width, with no height limit, so a long
            // label's text wraps onto several lines rather than overflowing the row.
            child.measure(MeasureSpec.makeMeasureSpec(maxRight - getPaddingLeft(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > padding test stops a wrap before the first label of a row, so a label wider
            // than the row gets a row to itself instead of leaving an empty row above it. Example
            // with width 300, no padding and 10 px spacing: labels of 120, 120 and 80 px sit at x
            // 0 and 130; then 260 + 80 exceeds 300, so the third starts a new row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // The spacing after a row's last label is counted in x but never in the measured
            // width, which is always the full available width.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row, plus its tallest label, plus bottom padding, fitted
        // to the height spec by resolveSize.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, which equals onMeasure's width when the parent honours
        // the measured size.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Children get their measured size and share the row's top, so shorter labels line up
            // with the top of their row.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
