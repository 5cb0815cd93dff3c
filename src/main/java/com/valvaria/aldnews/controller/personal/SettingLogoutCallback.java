/*
 * Callback1 adapter for the logout confirmation. create binds a new instance to one
 * SettingActivity, and accept passes the received dialog to onLogoutConfirmed, with a null value
 * reaching it unchanged.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;

import com.valvaria.aldnews.util.callback.Callback1;

final class SettingLogoutCallback implements Callback1 {
   private final SettingActivity activity;

   private SettingLogoutCallback(SettingActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(SettingActivity activity) {
      return new SettingLogoutCallback(activity);
   }

   /**
    * Routes to onLogoutConfirmed with the same cast rule; a value that is not a DialogInterface
    * throws ClassCastException.
    */
   @Override
   public void accept(Object value) {
      this.activity.onLogoutConfirmed((DialogInterface)value);
   }
}
