/*
 * Casts the received value to Object[] and forwards it to updateCommentStats on the topic detail
 * activity; a non-null value of another type throws ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Callback1;

final class TopicArrayCallback implements Callback1 {
  private final NewsDetailTopicActivity activity;

  private TopicArrayCallback(NewsDetailTopicActivity activity) {
    this.activity = activity;
  }

  public static Callback1 create(NewsDetailTopicActivity activity) {
    return new TopicArrayCallback(activity);
  }

  @Override
  public void accept(Object obj) {
    activity.updateCommentStats((Object[]) obj);
  }
}
