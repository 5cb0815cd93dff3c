/*
 * Pairs a result with the view captured at creation: accept casts the value to BaseModel and calls
 * onThumbUpSuccess with that view, so the joke activity knows which view the result belongs to.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class JokeViewModelCallback implements Callback1 {
  private final NewsDetailJokeActivity activity;

  private final View view;

  private JokeViewModelCallback(NewsDetailJokeActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  public static Callback1 create(NewsDetailJokeActivity activity, View view) {
    return new JokeViewModelCallback(activity, view);
  }

  @Override
  public void accept(Object obj) {
    activity.onThumbUpSuccess(view, (BaseModel) obj);
  }
}
