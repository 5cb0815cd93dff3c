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
    // The value must be a non-null Boolean; any other type throws ClassCastException.
    if ((Boolean) obj) view.setSelected(!view.isSelected());
  }
}
