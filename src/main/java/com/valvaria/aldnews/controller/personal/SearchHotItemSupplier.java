/*
 * Supplier over SearchActivity.createHotItem. create pairs an activity with the Callback1 that
 * each built item is given, and get returns the built item typed as Object. The callback is only
 * passed along and is never called here.
 */
package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Supplier;

/**
 * Delegates to createHotItem with the callback fixed when create ran. Every get repeats the
 * call, and nothing is cached.
 */
final class SearchHotItemSupplier implements Supplier {
   private final SearchActivity activity;
   private final Callback1 callback;

   private SearchHotItemSupplier(SearchActivity activity, Callback1 callback) {
      this.activity = activity;
      this.callback = callback;
   }

   public static Supplier create(SearchActivity activity, Callback1 callback) {
      return new SearchHotItemSupplier(activity, callback);
   }

   @Override
   public Object get() {
      return this.activity.createHotItem(this.callback);
   }
}
