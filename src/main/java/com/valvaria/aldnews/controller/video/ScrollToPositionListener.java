/*
 * Forwards a scroll request from VideoDetailAdapter to VideoDetailActivity.scrollToPosition. The
 * activity smooth-scrolls the video list to the position and does not use the video id.
 */
package com.valvaria.aldnews.controller.video;

import com.valvaria.aldnews.util.callback.Callback2;

final class ScrollToPositionListener implements Callback2<Integer, String> {
   private final VideoDetailActivity activity;
   private ScrollToPositionListener(VideoDetailActivity activity) {
      this.activity = activity;
   }

   public static Callback2<Integer, String> of(VideoDetailActivity activity) {
      return new ScrollToPositionListener(activity);
   }

   @Override
   public void accept(Integer position, String videoId) {
      activity.scrollToPosition(position, videoId);
   }
}
