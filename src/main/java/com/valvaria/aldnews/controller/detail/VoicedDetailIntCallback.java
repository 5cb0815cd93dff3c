package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.controller.popup.VoicedListPopup;

/**
 * Forwards each page change from the voiced list popup to the activity's page number.
 */
final class VoicedDetailIntCallback implements VoicedListPopup.OnPageChangeListener {
  private final VoicedDetailActivity activity;

  private VoicedDetailIntCallback(VoicedDetailActivity activity) {
    this.activity = activity;
  }

  public static VoicedListPopup.OnPageChangeListener create(VoicedDetailActivity activity) {
    return new VoicedDetailIntCallback(activity);
  }

  @Override
  public void onPageChanged(int page) {
    activity.setPageNum(page);
  }
}
