/*
 * Runnable wrapper around SearchActivity.showKeyboard, built only through create. create binds a
 * new instance to one activity, which stays referenced while the Runnable is held or queued.
 */
package com.valvaria.aldnews.controller.personal;

final class SearchShowKeyboardRunnable implements Runnable {
   private final SearchActivity activity;

   private SearchShowKeyboardRunnable(SearchActivity activity) {
      this.activity = activity;
   }

   public static Runnable create(SearchActivity activity) {
      return new SearchShowKeyboardRunnable(activity);
   }

   /**
    * Each run calls showKeyboard on whichever thread executes this Runnable.
    */
   @Override
   public void run() {
      this.activity.showKeyboard();
   }
}
