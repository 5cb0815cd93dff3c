/*
 * Contract for one kind of row in a DelegationAdapter: a delegate reports its view type, says
 * whether it handles a position, creates and binds holders, and is handed its owning adapter.
 */
package com.valvaria.aldnews.controller.adapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public interface AdapterDelegate<T, H extends RecyclerView.ViewHolder> {
  void onBindViewHolder(@NonNull List<T> items, int position, @NonNull H holder);
  boolean isForViewType(@NonNull List<T> items, int position);
  @NonNull
  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);
  void setAdapter(DelegationAdapter delegationAdapter);

  int getViewType();
}
