/*
 * Bridges a play request from VideoDetailAdapter to VideoDetailActivity.playVideoAt, passing the
 * row position and that row's player. The activity attaches the player to its surface container
 * and enters player mode.
 */
package com.valvaria.aldnews.controller.video;

import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;

final class PlayVideoListener implements Callback2<Integer, JZVideoPlayerStandard> {
   private final VideoDetailActivity activity;
   private PlayVideoListener(VideoDetailActivity activity) {
      this.activity = activity;
   }

   public static Callback2<Integer, JZVideoPlayerStandard> of(VideoDetailActivity activity) {
      return new PlayVideoListener(activity);
   }

   @Override
   public void accept(Integer position, JZVideoPlayerStandard player) {
      activity.playVideoAt(position, player);
   }
}
