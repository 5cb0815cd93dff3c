/*
 * Sends each click to onCollectClick on the comment activity given to create, passing the clicked
 * view along; the only state is that activity reference.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

final class CollectClickListener implements View.OnClickListener {
  private final CommentBaseActivity activity;

  private CollectClickListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommentBaseActivity activity) {
    return new CollectClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCollectClick(view);
  }
}
