/*
 * Turns a click into a call to onBackClick on the comment activity passed to create, handing over
 * the clicked view; the listener keeps only that activity reference.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  private final CommentBaseActivity activity;

  private BackClickListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommentBaseActivity activity) {
    return new BackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
