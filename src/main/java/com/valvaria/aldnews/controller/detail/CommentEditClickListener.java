/*
 * Routes a click to onCommentEditClick on the comment activity supplied at creation, with the
 * clicked view as argument; nothing but that reference is stored.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class CommentEditClickListener implements View.OnClickListener {
  private final CommentBaseActivity activity;

  private CommentEditClickListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommentBaseActivity activity) {
    return new CommentEditClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCommentEditClick(view);
  }
}
