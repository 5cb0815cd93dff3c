package com.valvaria.aldnews.controller.personal;

import com.valvaria.aldnews.util.callback.Callback1;

final class PersonalInfoStringCallback implements Callback1 {
   private final PersonalInfoActivity activity;

   private PersonalInfoStringCallback(PersonalInfoActivity activity) {
      this.activity = activity;
   }

   public static Callback1 create(PersonalInfoActivity activity) {
      return new PersonalInfoStringCallback(activity);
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
