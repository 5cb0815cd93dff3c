package com.valvaria.aldnews.controller.detail;

import android.view.View;

import com.valvaria.aldnews.util.callback.Callback1;

final class CommentToggleCallback implements Callback1 {
  private final View view;

  private CommentToggleCallback(View view) {
    this.view = view;
  }

  public static Callback1 create(View view) {
    return new CommentToggleCallback(view);
  }

  @Override
  public void accept(Object obj) {
    // The value must be a Boolean or null; any other type throws ClassCastException.
    CommentBaseActivity.access$1100(view, (Boolean) obj);
  }
}
