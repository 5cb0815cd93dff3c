package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class VoicedDetailNewsCallback implements Callback1 {
  private final VoicedDetailActivity$3 owner;

  private VoicedDetailNewsCallback(VoicedDetailActivity$3 owner) {
    this.owner = owner;
  }

  public static Callback1 create(VoicedDetailActivity$3 owner) {
    return new VoicedDetailNewsCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.updateRelationNews((NewsModel) obj);
  }
}
