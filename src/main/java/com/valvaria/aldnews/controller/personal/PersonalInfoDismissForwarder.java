/*
 * Lets PersonalInfoActivity react when a popup window closes: each dismissal calls the activity's
 * restoreWindowAlpha, which takes no arguments because onDismiss supplies none.
 */
package com.valvaria.aldnews.controller.personal;

import android.widget.PopupWindow;

final class PersonalInfoDismissForwarder implements PopupWindow.OnDismissListener {
   private final PersonalInfoActivity activity;

   private PersonalInfoDismissForwarder(PersonalInfoActivity activity) {
      this.activity = activity;
   }

   public static PopupWindow.OnDismissListener create(PersonalInfoActivity activity) {
      return new PersonalInfoDismissForwarder(activity);
   }

   @Override
   public void onDismiss() {
      this.activity.restoreWindowAlpha();
   }
}
