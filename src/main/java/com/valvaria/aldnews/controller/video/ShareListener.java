/*
 * Forwards a share tap from VideoDetailAdapter to VideoDetailActivity.shareAt. Only the position
 * is used there, and the share data is built from the list item at that position.
 */
package com.valvaria.aldnews.controller.video;

import com.valvaria.aldnews.util.callback.Callback2;

final class ShareListener implements Callback2<Integer, String> {
   private final VideoDetailActivity activity;
   private ShareListener(VideoDetailActivity activity) {
      this.activity = activity;
   }

   public static Callback2<Integer, String> of(VideoDetailActivity activity) {
      return new ShareListener(activity);
   }

   @Override
   public void accept(Integer position, String videoId) {
      activity.shareAt(position, videoId);
   }
}
