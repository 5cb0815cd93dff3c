/*
 * Adapts a single-argument callback to MyCollectActivity by calling its onDeleteConfirm with the
 * received value as the dialog.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;

import com.valvaria.aldnews.util.callback.Callback1;

final class MyCollectDialogCallback implements Callback1 {
   private final MyCollectActivity activity;

   private MyCollectDialogCallback(MyCollectActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(MyCollectActivity activity) {
      return new MyCollectDialogCallback(activity);
   }

   @Override
   public void accept(Object value) {
      // The cast throws ClassCastException unless the value is a DialogInterface; a null value
      // reaches the activity as null.
      this.activity.onDeleteConfirm((DialogInterface)value);
   }
}
