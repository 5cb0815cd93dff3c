/*
 * Hands each click to onForwardClick on the comment activity supplied at creation, along with the
 * clicked view; no other state is kept here.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
  private final CommentBaseActivity activity;

  private ForwardClickListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommentBaseActivity activity) {
    return new ForwardClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onForwardClick(view);
  }
}
