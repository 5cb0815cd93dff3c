package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;

final class SearchStringCallback implements Callback1 {
   private final SearchActivity activity;

   private SearchStringCallback(SearchActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(SearchActivity activity) {
      return new SearchStringCallback(activity);
   }

   /**
    * A non-String value throws ClassCastException; null passes the cast and reaches searchKeyword.
    */
   @Override
   public void accept(Object value) {
      this.activity.searchKeyword((String)value);
   }
}
