/*
 * Click adapter for the back action of the collection screen. create makes a new listener bound to
 * one MyCollectActivity, and onClick hands the clicked view to onBackClick and does nothing before
 * or after.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

/**
 * Forwards clicks to MyCollectActivity.onBackClick; the listener keeps the activity reachable
 * while it stays registered.
 */
final class MyCollectBackClickForwarder implements View.OnClickListener {
   private final MyCollectActivity activity;

   private MyCollectBackClickForwarder(MyCollectActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(MyCollectActivity activity) {
      return new MyCollectBackClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
