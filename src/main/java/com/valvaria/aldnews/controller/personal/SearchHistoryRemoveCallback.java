/*
 * Callback1 adapter whose accept forwards its argument to SearchActivity.removeHistoryItem. create
 * binds a new instance to one activity, and the adapter keeps no other state.
 */
package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;

final class SearchHistoryRemoveCallback implements Callback1 {
   private final SearchActivity activity;

   private SearchHistoryRemoveCallback(SearchActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(SearchActivity activity) {
      return new SearchHistoryRemoveCallback(activity);
   }

   /**
    * Only an Integer or null passes the cast; any other type, a Long included, throws
    * ClassCastException.
    */
   @Override
   public void accept(Object value) {
      this.activity.removeHistoryItem((Integer)value);
   }
}
