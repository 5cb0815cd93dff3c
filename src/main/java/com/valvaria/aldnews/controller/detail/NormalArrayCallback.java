/*
 * Casts the received value to Object[] and passes it to updateCommentStats on the normal detail
 * activity; a non-null value of another type throws ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Callback1;

final class NormalArrayCallback implements Callback1 {
  private final NewsDetailNormalActivity activity;

  private NormalArrayCallback(NewsDetailNormalActivity activity) {
    this.activity = activity;
  }

  public static Callback1 create(NewsDetailNormalActivity activity) {
    return new NormalArrayCallback(activity);
  }

  @Override
  public void accept(Object obj) {
    activity.updateCommentStats((Object[]) obj);
  }
}
