/*
 * A single shared no-op two-argument callback, passed to VideoDetailAdapter where a pair callback
 * is required but no action is wanted.
 */
package com.valvaria.aldnews.controller.video;

import com.valvaria.aldnews.util.callback.Callback2;

final class EmptyPairListener implements Callback2 {
   private static final EmptyPairListener INSTANCE = new EmptyPairListener();
   private EmptyPairListener() {
   }

   public static Callback2 getInstance() {
      return INSTANCE;
   }

   @Override
   public void accept(Object o, Object o2) {
      // do nothing
   }
}
