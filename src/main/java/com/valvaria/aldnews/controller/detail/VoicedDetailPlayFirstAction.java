/*
 * getInstance always returns the same object. run looks up the player service afresh each time, so
 * it plays index 0 of whatever playlist the service holds at that moment.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.util.callback.Action;

/**
 * Stateless shared instance; every run plays the first item of the playlist.
 */
final class VoicedDetailPlayFirstAction implements Action {
  private static final VoicedDetailPlayFirstAction INSTANCE = new VoicedDetailPlayFirstAction();

  private VoicedDetailPlayFirstAction() {
  }

  public static Action getInstance() {
    return INSTANCE;
  }

  @Override
  public void run() {
    VoicedPlayerManager.getInstance().getService().playAt(0);
  }
}
