/*
 * Adapts a single-argument callback to SearchActivity by calling its onClearHistoryConfirmed with
 * the received value as the dialog.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;

import com.valvaria.aldnews.util.callback.Callback1;

final class SearchDialogCallback implements Callback1 {
   private final SearchActivity activity;

   private SearchDialogCallback(SearchActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(SearchActivity activity) {
      return new SearchDialogCallback(activity);
   }

   @Override
   public void accept(Object value) {
      // A value that is not a DialogInterface makes this cast throw ClassCastException before the
      // activity is called.
      this.activity.onClearHistoryConfirmed((DialogInterface)value);
   }
}
