/*
 * Casts the received value to Object[] and forwards it to updateCommentNum on the joke detail
 * activity; a non-null value of another type throws ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Callback1;

final class JokeArrayCallback implements Callback1 {
  private final NewsDetailJokeActivity activity;

  private JokeArrayCallback(NewsDetailJokeActivity activity) {
    this.activity = activity;
  }

  public static Callback1 create(NewsDetailJokeActivity activity) {
    return new JokeArrayCallback(activity);
  }

  @Override
  public void accept(Object obj) {
    activity.updateCommentNum((Object[]) obj);
  }
}
