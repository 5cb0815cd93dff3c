/*
 * Callback1 adapter that delivers a nickname to PersonalInfoActivity.setNicknameText. create binds
 * a new instance to one activity, and accept does nothing but the cast and the call.
 */
package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;

final class PersonalInfoNicknameCallback implements Callback1 {
   private final PersonalInfoActivity activity;

   private PersonalInfoNicknameCallback(PersonalInfoActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(PersonalInfoActivity activity) {
      return new PersonalInfoNicknameCallback(activity);
   }

   /**
    * Expects a String or null; any other value type throws ClassCastException instead of reaching
    * setNicknameText.
    */
   @Override
   public void accept(Object value) {
      this.activity.setNicknameText((String)value);
   }
}
