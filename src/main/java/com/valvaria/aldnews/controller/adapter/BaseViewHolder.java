/*
 * Wraps an item view for RecyclerView and keeps a BaseItemViewHolder<D> beside it, plus public
 * click and long-click listener slots that callers assign.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;

/**
 * Description:ViewHolder基类
 */

public class BaseViewHolder<D> extends RecyclerView.ViewHolder {

    public final BaseItemViewHolder<D> itemHolder;

    public BaseViewHolder(View itemView, BaseItemViewHolder<D> itemHolder) {
        super(itemView);
        this.itemHolder = itemHolder;
    }

    /**
     * The cast is unchecked because T is inferred from the caller's assignment, so a wrong type
     * fails with ClassCastException at the call site.
     */
    public <T> T findView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public static int instanceCount;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public OnItemClickListener clickListener;
    public OnItemClickListener longClickListener;

}
