/*
 * View.OnClickListener bound by create to one MyCollectActivity, and every click calls
 * onEditClick. The constructor is private, so each create call builds a new listener.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

/**
 * Routes a view click to MyCollectActivity.onEditClick, passing the clicked view through
 * unchanged.
 */
final class MyCollectEditClickForwarder implements View.OnClickListener {
   private final MyCollectActivity activity;

   private MyCollectEditClickForwarder(MyCollectActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(MyCollectActivity activity) {
      return new MyCollectEditClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onEditClick(view);
   }
}
