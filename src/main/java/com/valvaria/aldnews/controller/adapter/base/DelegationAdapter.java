/*
 * Holds one AdapterDelegate per view type and routes a RecyclerView.Adapter's calls to them.
 * getItemViewType asks each delegate in turn, onCreateViewHolder looks the delegate up by that
 * type, and onBindViewHolder repeats the same scan to bind. The item-change methods forward to the
 * RecyclerView.Adapter given to setAdapter, so that adapter must be set before they are called.
 * clear detaches every delegate and drops the adapter.
 */
package com.valvaria.aldnews.controller.adapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能描述:适配器代理
 */

public class DelegationAdapter<T, H extends RecyclerView.ViewHolder> {

  /**
   * Keyed by each delegate's getViewType. SparseArray iterates in ascending key order, so the
   * scans below try lower view types first.
   */
  private SparseArray<AdapterDelegate<T, H>> delegates = new SparseArray<>();

  private RecyclerView.Adapter adapter;

  public DelegationAdapter() {
    super();
  }

  public DelegationAdapter<T, H> addDelegate(@NonNull AdapterDelegate<T, H> delegate) {
    delegate.setAdapter(this);
    // Registering a delegate with a view type that is already present replaces the earlier
    // delegate.
    this.delegates.put(delegate.getViewType(), delegate);
    return this;
  }

  public int getItemViewType(@NonNull List<T> items, int position) {
    // Returned when no delegate claims the position. For example, with types 0 and 255 registered,
    // an item that matches neither also gets 255.
    int viewType = 255;
    for (int i = 0; i < delegates.size(); i++) {
      AdapterDelegate<T, H> delegate = delegates.valueAt(i);
      if (delegate.isForViewType(items, position)) {
        viewType = delegate.getViewType();
        break;
      }
    }
    return viewType;
  }

  /**
   * Expects a viewType produced by getItemViewType; the delegate registered under that key creates
   * the holder.
   */
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return delegates.get(viewType).onCreateViewHolder(parent);
  }

  public void onBindViewHolder(@NonNull List<T> items, int position, @NonNull H holder) {
    // 找到对应的ViewType的代理,然后绑定这个holder,交由代理处理
    for (int i = 0; i < delegates.size(); i++) {
      AdapterDelegate<T, H> delegate = delegates.valueAt(i);
      if (delegate.isForViewType(items, position)) {
        delegate.onBindViewHolder(items, position, holder);
        break;
      }
    }
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
  }

  /**
   * 返回原生Adapter,{@link RecyclerView.Adapter}
   */
  public RecyclerView.Adapter getAdapter() {
    return adapter;
  }

  public SparseArray<AdapterDelegate<T, H>> getDelegates(){
    return delegates;
  }

  public void insertItem(int position) {
    adapter.notifyItemInserted(position);
  }

  public void changeItem(int position) {
    adapter.notifyItemChanged(position);
  }

  public void removeItem(int pos) {
    adapter.notifyItemRemoved(pos);
  }

  public void moveItem(int fromPosition, int toPosition) {
    adapter.notifyItemMoved(fromPosition, toPosition);
  }

  public void insertItems(int positionStart, int newItemsCount) {
    adapter.notifyItemRangeInserted(positionStart, newItemsCount);
  }

  public void changeItems(int positionStart, int newItemCount) {
    adapter.notifyItemRangeChanged(positionStart, newItemCount);
  }

  public void removeItems(int positionStart, int itemCount) {
    adapter.notifyItemRangeRemoved(positionStart, itemCount);
  }

  public void notifyDataChanged() {
    adapter.notifyDataSetChanged();
  }

  /**
   * Each delegate is told to drop the adapter before the map is emptied, because afterwards the
   * delegates can no longer be reached from here.
   */
  public void clear() {
    for (int i = 0; i < delegates.size(); i++) {
      delegates.valueAt(i).setAdapter(null);
    }

    delegates.clear();
    this.adapter = null;
  }

}
