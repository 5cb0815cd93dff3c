package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;

import com.valvaria.aldnews.util.callback.Callback1;

final class SettingTextDialogCallback implements Callback1 {
   private final SettingActivity activity;
   private final String text;

   private SettingTextDialogCallback(SettingActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   public static Callback1 create(SettingActivity activity, String text) {
      return new SettingTextDialogCallback(activity, text);
   }

   /**
    * The text is captured at create time and reused on every accept; it is passed before the
    * dialog to openDownloadUrl.
    */
   @Override
   public void accept(Object value) {
      this.activity.openDownloadUrl(this.text, (DialogInterface)value);
   }
}
