/*
 * Gives each list row a layout inflated once in the constructor and a BaseViewHolder that wraps
 * that view and points back at this object. Subclasses look up their child views with findView
 * right after super returns and fill them in bindData, which bind calls for each item. The base
 * bindData does nothing.
 */
package com.valvaria.aldnews.widget.holder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valvaria.aldnews.controller.adapter.BaseViewHolder;

/**
 * One row of a GenericRecyclerAdapter. It inflates its layout and owns the RecyclerView holder
 * that carries it; the adapter binds each item through bind.
 */
public abstract class BaseItemViewHolder<T> {

    /**
     * Public and not final, so subclasses reach its itemView to set click listeners for the whole
     * row.
     */
    public BaseViewHolder<T> viewHolder;
    private final Context context;
    private final View itemView;

    public BaseItemViewHolder(Context context, @LayoutRes int layoutId) {
        this.context = context;
        // The throwaway parent only keeps the sizes the layout gives its root.
        itemView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        viewHolder = new BaseViewHolder<>(itemView, this);
    }

    public Context getContext() {
        return context;
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    public void bind(T item, int position) {
        bindData(item, position);
    }

    public void bindData(T item, int position) {
    }
}
