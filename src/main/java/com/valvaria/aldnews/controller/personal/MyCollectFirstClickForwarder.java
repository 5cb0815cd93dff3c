package com.valvaria.aldnews.controller.personal;

import android.view.View;

/**
 * Forwards clicks to MyCollectActivity.onBackClick; the listener keeps the activity reachable
 * while it stays registered.
 */
final class MyCollectFirstClickForwarder implements View.OnClickListener {
   private final MyCollectActivity activity;

   private MyCollectFirstClickForwarder(MyCollectActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(MyCollectActivity activity) {
      return new MyCollectFirstClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
