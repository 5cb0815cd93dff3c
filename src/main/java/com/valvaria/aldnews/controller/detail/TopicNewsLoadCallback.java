/*
 * Casts the received value to NewsModel and calls appendRelatedTopicNews on the topic detail
 * activity, unlike TopicNewsCallback, which calls appendTopicNews; other non-null types throw
 * ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class TopicNewsLoadCallback implements Callback1 {
  private final NewsDetailTopicActivity owner;

  private TopicNewsLoadCallback(NewsDetailTopicActivity owner) {
    this.owner = owner;
  }

  public static Callback1 create(NewsDetailTopicActivity owner) {
    return new TopicNewsLoadCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.appendRelatedTopicNews((NewsModel) obj);
  }
}
