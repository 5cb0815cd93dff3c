/*
 * Adapts HistoryActivity.onBackClick to View.OnClickListener. The constructor is private, so
 * create is the only way to build one, and each forwarder keeps its activity referenced while the
 * listener is registered.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

/**
 * Forwards a view click to HistoryActivity.onBackClick, passing the clicked view through
 * unchanged.
 */
final class HistoryBackClickForwarder implements View.OnClickListener {
   private final HistoryActivity activity;

   private HistoryBackClickForwarder(HistoryActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(HistoryActivity activity) {
      return new HistoryBackClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
