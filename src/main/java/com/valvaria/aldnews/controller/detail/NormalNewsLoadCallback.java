package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class NormalNewsLoadCallback implements Callback1 {
  private final NewsDetailNormalActivity$1 owner;

  private NormalNewsLoadCallback(NewsDetailNormalActivity$1 owner) {
    this.owner = owner;
  }

  public static Callback1 create(NewsDetailNormalActivity$1 owner) {
    return new NormalNewsLoadCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.loadRelatedNews((NewsModel) obj);
  }
}
