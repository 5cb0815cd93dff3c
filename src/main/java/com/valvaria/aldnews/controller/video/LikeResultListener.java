/*
 * Carries the activity, the like TextView and the row position from a like request through to its
 * result. When accept is called with the response model, it hands all three back to
 * VideoDetailActivity.onLikeSuccess, which updates that row.
 */
package com.valvaria.aldnews.controller.video;

import android.widget.TextView;

import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class LikeResultListener implements Callback1<BaseModel> {
   private final VideoDetailActivity activity;
   private final TextView view;
   private final int position;
   private LikeResultListener(VideoDetailActivity activity, TextView view, int position) {
      this.activity = activity;
      this.view = view;
      this.position = position;
   }

   public static Callback1<BaseModel> of(VideoDetailActivity activity, TextView view, int position) {
      return new LikeResultListener(activity, view, position);
   }

   @Override
   public void accept(BaseModel baseModel) {
      activity.onLikeSuccess(view, position, baseModel);
   }
}
