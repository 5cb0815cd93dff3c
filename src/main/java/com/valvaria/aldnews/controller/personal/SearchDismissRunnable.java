package com.valvaria.aldnews.controller.personal;

final class SearchDismissRunnable implements Runnable {
   private final SearchActivity activity;

   private SearchDismissRunnable(SearchActivity activity) {
      this.activity = activity;
   }

   public static Runnable create(SearchActivity activity) {
      return new SearchDismissRunnable(activity);
   }

   /**
    * Each run calls hideKeyboard on whichever thread executes this Runnable.
    */
   @Override
   public void run() {
      this.activity.hideKeyboard();
   }
}
