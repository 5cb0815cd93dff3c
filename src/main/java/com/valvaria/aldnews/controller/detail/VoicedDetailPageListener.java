/*
 * Adapts VoicedListPopup.OnPageChangeListener to VoicedDetailActivity.setPageNum. create returns a
 * new listener tied to one activity, and every page number the popup reports is passed on
 * unchanged, with no range check here.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.controller.popup.VoicedListPopup;

/**
 * Forwards each page change from the voiced list popup to the activity's page number.
 */
final class VoicedDetailPageListener implements VoicedListPopup.OnPageChangeListener {
  private final VoicedDetailActivity activity;

  private VoicedDetailPageListener(VoicedDetailActivity activity) {
    this.activity = activity;
  }

  public static VoicedListPopup.OnPageChangeListener create(VoicedDetailActivity activity) {
    return new VoicedDetailPageListener(activity);
  }

  @Override
  public void onPageChanged(int page) {
    activity.setPageNum(page);
  }
}
