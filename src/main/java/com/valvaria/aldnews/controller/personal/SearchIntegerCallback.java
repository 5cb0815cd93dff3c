package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;

final class SearchIntegerCallback implements Callback1 {
   private final SearchActivity activity;

   private SearchIntegerCallback(SearchActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(SearchActivity activity) {
      return new SearchIntegerCallback(activity);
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
