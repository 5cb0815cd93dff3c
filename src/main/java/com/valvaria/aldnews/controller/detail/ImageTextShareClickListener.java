/*
 * Adapts ImageTextDetailActivity.onTitleShareClick to View.OnClickListener. The constructor is
 * private, so create is the only way to build one, and each call returns a new listener that
 * forwards the clicked view unchanged.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

/**
 * Clicks go to the activity's onTitleShareClick; the listener keeps the activity referenced while
 * set.
 */
final class ImageTextShareClickListener implements View.OnClickListener {
  private final ImageTextDetailActivity activity;

  private ImageTextShareClickListener(ImageTextDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ImageTextDetailActivity activity) {
    return new ImageTextShareClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onTitleShareClick(view);
  }
}
