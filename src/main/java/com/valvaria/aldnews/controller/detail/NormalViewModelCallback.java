/*
 * Keeps the view given at creation and, on accept, casts the value to BaseModel and calls
 * onLikeToggled with that view, so the normal detail activity can update the view that triggered
 * the request.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class NormalViewModelCallback implements Callback1 {
  private final NewsDetailNormalActivity activity;

  private final View view;

  private NormalViewModelCallback(NewsDetailNormalActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  public static Callback1 create(NewsDetailNormalActivity activity, View view) {
    return new NormalViewModelCallback(activity, view);
  }

  @Override
  public void accept(Object obj) {
    activity.onLikeToggled(view, (BaseModel) obj);
  }
}
