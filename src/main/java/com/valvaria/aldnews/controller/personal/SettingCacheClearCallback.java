/*
 * Callback1 adapter for the cache-clear confirmation. create binds a new instance to one
 * SettingActivity, and accept hands the dialog it receives to onCacheClearConfirmed. A null value
 * passes the cast and is forwarded as null.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;

import com.valvaria.aldnews.util.callback.Callback1;

final class SettingCacheClearCallback implements Callback1 {
   private final SettingActivity activity;

   private SettingCacheClearCallback(SettingActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(SettingActivity activity) {
      return new SettingCacheClearCallback(activity);
   }

   /**
    * Casts the value to DialogInterface for onCacheClearConfirmed; a value of another type throws
    * ClassCastException here.
    */
   @Override
   public void accept(Object value) {
      this.activity.onCacheClearConfirmed((DialogInterface)value);
   }
}
