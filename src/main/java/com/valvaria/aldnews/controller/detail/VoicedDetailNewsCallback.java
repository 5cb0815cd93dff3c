/*
 * Casts the received value to NewsModel and passes it to updateRelationNews on the
 * VoicedDetailLoadCallback given to create; a non-null value of another type throws
 * ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class VoicedDetailNewsCallback implements Callback1 {
  private final VoicedDetailLoadCallback owner;

  private VoicedDetailNewsCallback(VoicedDetailLoadCallback owner) {
    this.owner = owner;
  }

  public static Callback1 create(VoicedDetailLoadCallback owner) {
    return new VoicedDetailNewsCallback(owner);
  }

  @Override
  public void accept(Object obj) {
    owner.updateRelationNews((NewsModel) obj);
  }
}
