/*
 * Adds the three related-news views to the base comment bindings: the constructor lets super bind
 * the base fields first, and unbind clears its own fields before super clears the rest.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valvaria.aldnews.R;

public class VoicedDetailActivity_ViewBinding extends CommentBaseActivity_ViewBinding {
  private VoicedDetailActivity target;

  @UiThread
  public VoicedDetailActivity_ViewBinding(VoicedDetailActivity target) {
    // Without an explicit source view, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoicedDetailActivity_ViewBinding(VoicedDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // These lookups are required, so a missing id or a view of the wrong type throws, and the
    // message names the field.
    target.relationNewsRecycleView = Utils.findRequiredViewAsType(source, R.id.relation_news_list, "field 'relationNewsRecycleView'", RecyclerView.class);
    target.relationNewsTitleView = Utils.findRequiredViewAsType(source, R.id.relation_news_title, "field 'relationNewsTitleView'", TextView.class);
    target.relationNewsView = Utils.findRequiredViewAsType(source, R.id.relation_news_view, "field 'relationNewsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VoicedDetailActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relationNewsRecycleView = null;
    target.relationNewsTitleView = null;
    target.relationNewsView = null;

    super.unbind();
  }
}
