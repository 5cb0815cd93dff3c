/*
 * Recycler adapter whose rows come from a supplier of BaseItemViewHolder objects. Each new
 * holder's inner view holder gets the adapter's click and long-click listeners, and binding passes
 * the item and its position to that holder's itemHolder. setItems must run before the first
 * layout, because getItemCount reads the list directly.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valvaria.aldnews.util.callback.Supplier;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;

import java.util.List;

public class GenericRecyclerAdapter<T> extends RecyclerView.Adapter{
    public BaseViewHolder.OnItemClickListener clickListener;
    public BaseViewHolder.OnItemClickListener longClickListener;

    protected List<T> items;
    protected Supplier<BaseItemViewHolder<T>> holderSupplier;

    public GenericRecyclerAdapter(Supplier<BaseItemViewHolder<T>> holderSupplier) {
        this.holderSupplier = holderSupplier;
    }

    public GenericRecyclerAdapter<T> setItems(List<T> items){
        this.items = items;
        return this;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        BaseViewHolder baseViewHolder = holderSupplier.get().viewHolder;
        // The listeners are copied when a holder is created, so rows that already exist keep the
        // old values if these fields change later.
        baseViewHolder.clickListener = clickListener;
        baseViewHolder.longClickListener = longClickListener;
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        holder.itemHolder.bind(items.get(i), i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
