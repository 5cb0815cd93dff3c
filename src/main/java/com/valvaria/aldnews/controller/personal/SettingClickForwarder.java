/*
 * Routes a view click to SettingActivity's onBackClick with the clicked view; the private
 * constructor means instances come only from create.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

final class SettingClickForwarder implements View.OnClickListener {
   private final SettingActivity activity;

   private SettingClickForwarder(SettingActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(SettingActivity activity) {
      return new SettingClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
