package com.valvaria.aldnews.controller.detail;

import android.view.View;

/**
 * Clicks go to the activity's onCommentClick; the listener keeps the activity referenced while
 * set.
 */
final class ImageTextSecondClickListener implements View.OnClickListener {
  private final ImageTextDetailActivity activity;

  private ImageTextSecondClickListener(ImageTextDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ImageTextDetailActivity activity) {
    return new ImageTextSecondClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCommentClick(view);
  }
}
