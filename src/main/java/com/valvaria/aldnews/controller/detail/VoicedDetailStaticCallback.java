package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Action;

/**
 * Stateless shared instance; every run calls VoicedDetailActivity$3.access$400().
 */
final class VoicedDetailStaticCallback implements Action {
  private static final VoicedDetailStaticCallback INSTANCE = new VoicedDetailStaticCallback();

  private VoicedDetailStaticCallback() {
  }

  public static Action getInstance() {
    return INSTANCE;
  }

  @Override
  public void run() {
    VoicedDetailActivity$3.access$400();
  }
}
