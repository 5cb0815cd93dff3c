/*
 * Adapts ImageTextDetailActivity.onForwardClick to View.OnClickListener. Each create call returns
 * a new listener bound to the given activity, and onClick passes the clicked view through
 * unchanged.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

/**
 * Clicks go to the activity's onForwardClick, and the activity stays referenced
 * while set.
 */
final class ImageTextForwardClickListener implements View.OnClickListener {
  private final ImageTextDetailActivity activity;

  private ImageTextForwardClickListener(ImageTextDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ImageTextDetailActivity activity) {
    return new ImageTextForwardClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onForwardClick(view);
  }
}
