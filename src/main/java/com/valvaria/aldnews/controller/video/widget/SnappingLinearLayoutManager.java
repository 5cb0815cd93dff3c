/*
 * A vertical or horizontal LinearLayoutManager whose smooth scrolls end with the target item
 * aligned to the start of the list. It also swallows exceptions thrown during layout and has a
 * flag that can turn vertical scrolling off. smoothScrollToPosition creates a fresh SnapScroller
 * for each request, and that scroller asks the outer manager for the scroll direction.
 */
package com.valvaria.aldnews.controller.video.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.Log;

/**
 * A linear layout manager that scrolls to a position with its own SnapScroller, and lets callers
 * switch canScrollVertically() off through setSnapEnabled.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {
    private final String logTag = "SnapLinearLayoutManager";

    public SnappingLinearLayoutManager(Context context) {
        super(context);
    }

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the normal layout pass is logged with its message and not rethrown,
        // so that pass may leave children partly laid out.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Log.e(logTag, "onLayoutChildren: " + e.getMessage());
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // A new scroller is created per call because a SmoothScroller instance runs only one
        // scroll.
        RecyclerView.SmoothScroller scroller = new SnapScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class SnapScroller extends LinearSmoothScroller {
        SnapScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the outer manager's direction (which follows orientation and reverseLayout) so
            // the scroller knows which way to move before the target is on screen.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Returns SNAP_TO_START for every scroll this scroller makes.
         */
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Starts as true, so vertical scrolling behaves normally until setSnapEnabled(false) is
     * called.
     */
    private boolean snapEnabled = true;

    public void setSnapEnabled(boolean enabled) {
        this.snapEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold: a horizontal manager stays non-scrollable vertically even
        // when snapEnabled is true.
        return snapEnabled && super.canScrollVertically();
    }
}
