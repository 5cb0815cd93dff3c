/*
 * Whenever the popup it is attached to fires its dismiss callback, calls resetWindowAlpha on the
 * comment activity given to create, so dismissing the popup always triggers that reset.
 */
package com.valvaria.aldnews.controller.detail;

import android.widget.PopupWindow;

final class CommentPopupDismissListener implements PopupWindow.OnDismissListener {
  private final CommentBaseActivity activity;

  private CommentPopupDismissListener(CommentBaseActivity activity) {
    this.activity = activity;
  }

  public static PopupWindow.OnDismissListener create(CommentBaseActivity activity) {
    return new CommentPopupDismissListener(activity);
  }

  @Override
  public void onDismiss() {
    activity.resetWindowAlpha();
  }
}
