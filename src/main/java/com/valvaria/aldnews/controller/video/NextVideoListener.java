/*
 * Lets VideoDetailAdapter ask VideoDetailActivity to advance. accept passes the current position
 * to nextVideo, which either scrolls to the following row or shows a toast at the end.
 */
package com.valvaria.aldnews.controller.video;

import com.valvaria.aldnews.util.callback.Callback1;

final class NextVideoListener implements Callback1<Integer> {
   private final VideoDetailActivity activity;
   private NextVideoListener(VideoDetailActivity activity) {
      this.activity = activity;
   }

   public static Callback1<Integer> of(VideoDetailActivity activity) {
      return new NextVideoListener(activity);
   }

   @Override
   public void accept(Integer position) {
      activity.nextVideo(position);
   }
}
