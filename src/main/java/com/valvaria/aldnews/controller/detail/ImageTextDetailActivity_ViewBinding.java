/*
 * Binds tvCommentNum of ImageTextDetailActivity on top of the base class bindings and clears it on
 * unbind. The one-argument constructor binds against the window's decor view.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valvaria.aldnews.R;

public class ImageTextDetailActivity_ViewBinding extends CommentBaseActivity_ViewBinding {
  private ImageTextDetailActivity activity;

  @UiThread
  public ImageTextDetailActivity_ViewBinding(ImageTextDetailActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ImageTextDetailActivity_ViewBinding(ImageTextDetailActivity activity, View source) {
    super(activity, source);
    this.activity = activity;

    activity.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageTextDetailActivity activity = this.activity;
    // activity is nulled on the first unbind, so a second call throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tvCommentNum = null;

    super.unbind();
  }
}
