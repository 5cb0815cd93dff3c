/*
 * Casts the received value to NewsModel and hands it to appendRelatedNews on the normal detail
 * activity; a non-null value of another type throws ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class NormalNewsCallback implements Callback1 {
  private final NewsDetailNormalActivity owner;

  private NormalNewsCallback(NewsDetailNormalActivity owner) {
    this.owner = owner;
  }

  public static Callback1 create(NewsDetailNormalActivity owner) {
    return new NormalNewsCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.appendRelatedNews((NewsModel) obj);
  }
}
