package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class TopicNewsCallback implements Callback1 {
  private final NewsDetailTopicActivity$1 owner;

  private TopicNewsCallback(NewsDetailTopicActivity$1 owner) {
    this.owner = owner;
  }

  public static Callback1 create(NewsDetailTopicActivity$1 owner) {
    return new TopicNewsCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.appendTopicNews((NewsModel) obj);
  }
}
