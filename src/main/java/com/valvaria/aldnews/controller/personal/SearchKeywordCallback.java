/*
 * Callback1 adapter that starts a search. create binds one SearchActivity, and accept casts its
 * value to String and hands it to searchKeyword with nothing else done.
 */
package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;

final class SearchKeywordCallback implements Callback1 {
   private final SearchActivity activity;

   private SearchKeywordCallback(SearchActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(SearchActivity activity) {
      return new SearchKeywordCallback(activity);
   }

   /**
    * A non-String value throws ClassCastException; null passes the cast and reaches searchKeyword.
    */
   @Override
   public void accept(Object value) {
      this.activity.searchKeyword((String)value);
   }
}
