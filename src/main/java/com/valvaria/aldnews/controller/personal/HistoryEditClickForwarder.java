/*
 * View.OnClickListener for the edit action of HistoryActivity. create returns a new forwarder on
 * every call, and each click reaches onEditClick on the activity that was given to create.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

/**
 * Routes a view click to HistoryActivity.onEditClick with the same view; holds no other state.
 */
final class HistoryEditClickForwarder implements View.OnClickListener {
   private final HistoryActivity activity;

   private HistoryEditClickForwarder(HistoryActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(HistoryActivity activity) {
      return new HistoryEditClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onEditClick(view);
   }
}
