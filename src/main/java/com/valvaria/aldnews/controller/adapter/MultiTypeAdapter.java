/*
 * RecyclerView adapter that holds only the item list and forwards view type, holder creation and
 * binding to one DelegationAdapter, which setDelegationAdapter links back to this adapter.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valvaria.aldnews.controller.adapter.base.DelegationAdapter;

import java.util.List;

/**
 * Adapter whose rows are made and bound by the delegates of a DelegationAdapter. It keeps the list
 * it is given, so callers change that list and then notify.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;
    private DelegationAdapter delegationAdapter;

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Must be called before the RecyclerView asks for rows. The row methods dereference
     * delegationAdapter with no null check.
     */
    public void setDelegationAdapter(DelegationAdapter<T, ?> delegationAdapter) {
        this.delegationAdapter = delegationAdapter;
        delegationAdapter.setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The whole list and the position go to the delegate, which chooses the type from the
        // item.
        return delegationAdapter.getItemViewType(items, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegationAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegationAdapter.onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound before setItems.
        return items == null ? 0 : items.size();
    }
}
