/*
 * Packages a call to hideEmptyState on the given comment activity as an Action, so it can be
 * passed wherever an Action is run.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Action;

final class CommentRefresher implements Action {
  private final CommentBaseActivity activity;

  private CommentRefresher(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static Action create(CommentBaseActivity activity) {
    return new CommentRefresher(activity);
  }

  @Override
  public void run() {
    activity.hideEmptyState();
  }
}
