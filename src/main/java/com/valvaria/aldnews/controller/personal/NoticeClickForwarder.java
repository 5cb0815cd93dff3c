/*
 * Routes a view click to NoticeActivity's onBackClick with the clicked view; the activity is bound
 * once, through the create factory.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

final class NoticeClickForwarder implements View.OnClickListener {
   private final NoticeActivity activity;

   private NoticeClickForwarder(NoticeActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(NoticeActivity activity) {
      return new NoticeClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
