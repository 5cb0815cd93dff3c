/*
 * Casts the received value to NewsModel and passes it to appendTopicNews on the topic detail
 * activity; a non-null value of another type throws ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class TopicNewsCallback implements Callback1 {
  private final NewsDetailTopicActivity owner;

  private TopicNewsCallback(NewsDetailTopicActivity owner) {
    this.owner = owner;
  }

  public static Callback1 create(NewsDetailTopicActivity owner) {
    return new TopicNewsCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.appendTopicNews((NewsModel) obj);
  }
}
