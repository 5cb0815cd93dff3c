/*
 * Routes a view click to PersonalInfoActivity's onBackClick with the clicked view; the private
 * constructor means instances come only from create.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

final class PersonalInfoClickForwarder implements View.OnClickListener {
   private final PersonalInfoActivity activity;

   private PersonalInfoClickForwarder(PersonalInfoActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(PersonalInfoActivity activity) {
      return new PersonalInfoClickForwarder(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
