/*
 * Forwards a like tap from a VideoDetailAdapter row to VideoDetailActivity.praiseAt, passing the
 * row position and its like TextView; the TextView's selected state marks an already liked item.
 */
package com.valvaria.aldnews.controller.video;

import android.widget.TextView;

import com.valvaria.aldnews.util.callback.Callback2;

final class PraiseListener implements Callback2<Integer, TextView> {
   private final VideoDetailActivity activity;
   private PraiseListener(VideoDetailActivity activity) {
      this.activity = activity;
   }

   public static Callback2<Integer, TextView> of(VideoDetailActivity activity) {
      return new PraiseListener(activity);
   }

   @Override
   public void accept(Integer position, TextView likeView) {
      activity.praiseAt(position, likeView);
   }
}
