/*
 * Binds newsContent and thumbUp on top of the base class bindings. Clicks on thumbUp go to
 * NewsDetailJokeActivity.onClick through a DebouncingOnClickListener, which drops rapid repeat
 * taps. unbind clears the fields and the listener, and throws if called a second time.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvaria.aldnews.R;

public class NewsDetailJokeActivity_ViewBinding extends CommentBaseActivity_ViewBinding {
  private NewsDetailJokeActivity activity;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View thumbUpView;

  @UiThread
  public NewsDetailJokeActivity_ViewBinding(NewsDetailJokeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailJokeActivity_ViewBinding(final NewsDetailJokeActivity activity, View source) {
    super(activity, source);
    this.activity = activity;

    activity.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
    View view;
    // The failure message names both the field and the click method bound to this view.
    view = Utils.findRequiredView(source, R.id.thumb_up, "field 'thumbUp' and method 'onClick'");
    activity.thumbUp = Utils.castView(view, R.id.thumb_up, "field 'thumbUp'", TextView.class);
    thumbUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailJokeActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.newsContent = null;
    activity.thumbUp = null;

    // Removing the listener keeps the view from holding a reference to the activity after unbind.
    thumbUpView.setOnClickListener(null);
    thumbUpView = null;

    super.unbind();
  }
}
