/*
 * Casts the received value to Object[] and passes it to updateCommentNum on the image-text
 * activity; a non-null value of any other type throws ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Callback1;

final class ImageTextArrayCallback implements Callback1 {
  private final ImageTextDetailActivity activity;

  private ImageTextArrayCallback(ImageTextDetailActivity activity) {
    this.activity = activity;
  }

  public static Callback1 create(ImageTextDetailActivity activity) {
    return new ImageTextArrayCallback(activity);
  }

  @Override
  public void accept(Object obj) {
    activity.updateCommentNum((Object[]) obj);
  }
}
