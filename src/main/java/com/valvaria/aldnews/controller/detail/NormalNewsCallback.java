package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class NormalNewsCallback implements Callback1 {
  private final NewsDetailNormalActivity$1 owner;

  private NormalNewsCallback(NewsDetailNormalActivity$1 owner) {
    this.owner = owner;
  }

  public static Callback1 create(NewsDetailNormalActivity$1 owner) {
    return new NormalNewsCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.appendRelatedNews((NewsModel) obj);
  }
}
