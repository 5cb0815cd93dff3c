/*
 * Callback1 adapter for a download confirmation. create fixes both the SettingActivity and the
 * url, so one instance always opens the same address. accept casts its value to DialogInterface
 * and throws ClassCastException for any other type.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;

import com.valvaria.aldnews.util.callback.Callback1;

final class SettingDownloadCallback implements Callback1 {
   private final SettingActivity activity;
   private final String url;

   private SettingDownloadCallback(SettingActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   public static Callback1 create(SettingActivity activity, String url) {
      return new SettingDownloadCallback(activity, url);
   }

   /**
    * The url is captured at create time and reused on every accept; it is passed before the
    * dialog to openDownloadUrl.
    */
   @Override
   public void accept(Object value) {
      this.activity.openDownloadUrl(this.url, (DialogInterface)value);
   }
}
