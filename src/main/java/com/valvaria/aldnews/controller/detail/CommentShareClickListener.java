/*
 * Passes each click to onCommentShareClick on the comment activity given to create, including the
 * clicked view; the listener holds only that activity reference.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class CommentShareClickListener implements View.OnClickListener {
  private final CommentBaseActivity activity;

  private CommentShareClickListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommentBaseActivity activity) {
    return new CommentShareClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCommentShareClick(view);
  }
}
