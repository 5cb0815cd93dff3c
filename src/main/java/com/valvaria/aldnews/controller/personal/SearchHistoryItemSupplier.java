/*
 * Supplier over SearchActivity.createHistoryItem. create pairs one activity with one Callback1,
 * and get returns whatever createHistoryItem builds for that callback, typed as Object. The
 * callback is only passed along and is never called by this class.
 */
package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Supplier;

/**
 * The callback is fixed at creation. Each get calls createHistoryItem again with it, and no result
 * is cached here.
 */
final class SearchHistoryItemSupplier implements Supplier {
   private final SearchActivity activity;
   private final Callback1 callback;

   private SearchHistoryItemSupplier(SearchActivity activity, Callback1 callback) {
      this.activity = activity;
      this.callback = callback;
   }

   public static Supplier create(SearchActivity activity, Callback1 callback) {
      return new SearchHistoryItemSupplier(activity, callback);
   }

   @Override
   public Object get() {
      return this.activity.createHistoryItem(this.callback);
   }
}
