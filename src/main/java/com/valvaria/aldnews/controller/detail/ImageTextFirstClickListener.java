package com.valvaria.aldnews.controller.detail;

import android.view.View;

/**
 * Despite the name, clicks go to the activity's onForwardClick, and the activity stays referenced
 * while set.
 */
final class ImageTextFirstClickListener implements View.OnClickListener {
  private final ImageTextDetailActivity activity;

  private ImageTextFirstClickListener(ImageTextDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ImageTextDetailActivity activity) {
    return new ImageTextFirstClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onForwardClick(view);
  }
}
