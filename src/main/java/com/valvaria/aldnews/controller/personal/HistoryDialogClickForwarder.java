/*
 * Adapts a dialog button listener to HistoryActivity: each click goes unchanged to the activity's
 * onDeleteConfirm, with the same dialog and button index.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;

final class HistoryDialogClickForwarder implements DialogInterface.OnClickListener {
   private final HistoryActivity activity;

   private HistoryDialogClickForwarder(HistoryActivity activity) {
      this.activity = activity;
   }

   public static DialogInterface.OnClickListener create(HistoryActivity activity) {
      return new HistoryDialogClickForwarder(activity);
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The button index is passed through as given, so the activity decides which button was
      // pressed.
      this.activity.onDeleteConfirm(dialog, which);
   }
}
