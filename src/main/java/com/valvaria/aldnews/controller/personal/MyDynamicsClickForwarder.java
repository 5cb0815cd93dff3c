/*
 * Routes a view click to MyDynamicsActivity's onBackClick with the clicked view; the activity
 * reference is fixed when the static factory creates the forwarder.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

final class MyDynamicsClickForwarder implements View.OnClickListener {
   private final MyDynamicsActivity activity;

   private MyDynamicsClickForwarder(MyDynamicsActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(MyDynamicsActivity activity) {
      return new MyDynamicsClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
