/*
 * Casts the received value to NewsModel and calls appendRelatedNews on the normal detail activity,
 * the same call NormalNewsCallback makes; other non-null types throw ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class NormalNewsLoadCallback implements Callback1 {
  private final NewsDetailNormalActivity owner;

  private NormalNewsLoadCallback(NewsDetailNormalActivity owner) {
    this.owner = owner;
  }

  public static Callback1 create(NewsDetailNormalActivity owner) {
    return new NormalNewsLoadCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.appendRelatedNews((NewsModel) obj);
  }
}
