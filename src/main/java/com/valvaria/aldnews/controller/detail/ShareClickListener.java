/*
 * Passes each click to onShareClick on the comment activity supplied at creation, with the clicked
 * view; the listener holds nothing else.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
  private final CommentBaseActivity activity;

  private ShareClickListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommentBaseActivity activity) {
    return new ShareClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onShareClick(view);
  }
}
