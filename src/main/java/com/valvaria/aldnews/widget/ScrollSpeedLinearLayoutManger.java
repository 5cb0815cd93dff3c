/*
 * A LinearLayoutManager whose smooth scrolls run at an adjustable rate. Each
 * smoothScrollToPosition builds a LinearSmoothScroller that takes its direction from this manager.
 * It takes its milliseconds per pixel from scrollSpeed divided by the screen density.
 * setFastScroll and resetScroll multiply scrollSpeed by density, so after either call the
 * resulting rate is the same on every screen.
 */
package com.valvaria.aldnews.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 设置列表滚动速度
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager{

    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                    }
                    //控制移动速度
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // LinearSmoothScroller treats this value as the time to travel one pixel,
                        // so larger values give slower scrolling.
                        return scrollSpeed/displayMetrics.density;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Until setFastScroll or resetScroll is called, this value is divided by density without being
     * scaled. At density 3 that gives 0.01 ms per pixel, against 0.03 after resetScroll.
     */
    private float scrollSpeed = 0.03f;

    public void setFastScroll(){
        float density = context.getResources().getDisplayMetrics().density;
        // Effective rate is 0.003 ms/px at any density, a tenth of the time per pixel that
        // resetScroll gives.
        scrollSpeed = 0.003f * density;
    }

    public void resetScroll(){
        float density = context.getResources().getDisplayMetrics().density;
        scrollSpeed = 0.03f * density;
    }
}
