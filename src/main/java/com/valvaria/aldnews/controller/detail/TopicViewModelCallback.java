/*
 * Stores the view given at creation and, on accept, casts the value to BaseModel and calls
 * onLikeToggled with that view, so the topic activity can update the view the request came from.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class TopicViewModelCallback implements Callback1 {
  private final NewsDetailTopicActivity activity;

  private final View view;

  private TopicViewModelCallback(NewsDetailTopicActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  public static Callback1 create(NewsDetailTopicActivity activity, View view) {
    return new TopicViewModelCallback(activity, view);
  }

  @Override
  public void accept(Object obj) {
    activity.onLikeToggled(view, (BaseModel) obj);
  }
}
