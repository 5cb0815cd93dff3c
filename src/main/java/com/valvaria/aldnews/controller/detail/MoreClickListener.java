/*
 * Forwards each click to onMoreClick on the comment activity passed to create, with the clicked
 * view; only that activity reference is held.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
  private final CommentBaseActivity activity;

  private MoreClickListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommentBaseActivity activity) {
    return new MoreClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onMoreClick(view);
  }
}
