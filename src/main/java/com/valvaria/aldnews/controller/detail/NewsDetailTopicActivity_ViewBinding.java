/*
 * Binds the views of the topic news detail screen into NewsDetailTopicActivity's fields. Clicks on
 * the thumb-up button, the load-more row and the four label views all go to the activity's single
 * onClick(View). The constructor looks up each id under a root view, which defaults to the
 * window's decor view, after the parent binding has bound its own fields. unbind() clears fields
 * and listeners and then hands over to the parent, and it may run once per instance.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvaria.aldnews.R;

public class NewsDetailTopicActivity_ViewBinding extends CommentBaseActivity_ViewBinding {
  /**
   * Held only so unbind() can clear the activity's fields; it is null afterwards, which is how a
   * second unbind() is detected.
   */
  private NewsDetailTopicActivity target;

  /**
   * Clickable views are kept here so unbind() can detach their listeners after the target's fields
   * are nulled; the four label views have no single field of their own on the target.
   */
  private View viewThumbUp;

  private View viewLoadMore;

  private View viewLabel1;

  private View viewLabel2;

  private View viewLabel3;

  private View viewLabel4;

  @UiThread
  public NewsDetailTopicActivity_ViewBinding(NewsDetailTopicActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailTopicActivity_ViewBinding(final NewsDetailTopicActivity target, View source) {
    // The parent binds its fields first, so both sets are in place when this constructor returns.
    super(target, source);

    this.target = target;

    // If an id is missing from the layout or the view has another type, findRequiredViewAsType
    // throws IllegalStateException quoting the description, rather than leaving the field null.
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.newsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'newsAuthor'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
    target.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.thumb_up, "field 'thumbUp' and method 'onClick'");
    target.thumbUp = Utils.castView(view, R.id.thumb_up, "field 'thumbUp'", TextView.class);
    viewThumbUp = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to the activity's
    // shared onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relationNewsTitle = Utils.findRequiredViewAsType(source, R.id.relation_news_title, "field 'relationNewsTitle'", TextView.class);
    target.topicNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_news_list, "field 'topicNewsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.load_more, "field 'loadMoreView' and method 'onClick'");
    target.loadMoreView = Utils.castView(view, R.id.load_more, "field 'loadMoreView'", LinearLayout.class);
    viewLoadMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relationNewsRecycleView = Utils.findRequiredViewAsType(source, R.id.relation_news_list, "field 'relationNewsRecycleView'", RecyclerView.class);
    // The labels are looked up here only to attach the click listener; the same four ids are
    // looked up again below to fill newsLabelViewList.
    view = Utils.findRequiredView(source, R.id.news_detail_label1, "method 'onClick'");
    viewLabel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_label2, "method 'onClick'");
    viewLabel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_label3, "method 'onClick'");
    viewLabel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_label4, "method 'onClick'");
    viewLabel4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list keeps the order label1 to label4, so index 0 is label1.
    target.newsLabelViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.news_detail_label1, "field 'newsLabelViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.news_detail_label2, "field 'newsLabelViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.news_detail_label3, "field 'newsLabelViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.news_detail_label4, "field 'newsLabelViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    NewsDetailTopicActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.newsAuthor = null;
    target.newsTime = null;
    target.newsContent = null;
    target.thumbUp = null;
    target.relationNewsTitle = null;
    target.topicNewsRecyclerView = null;
    target.loadMoreView = null;
    target.relationNewsRecycleView = null;
    target.newsLabelViewList = null;

    // Listeners are removed through the saved views, since the activity's fields were just
    // cleared.
    viewThumbUp.setOnClickListener(null);
    viewThumbUp = null;
    viewLoadMore.setOnClickListener(null);
    viewLoadMore = null;
    viewLabel1.setOnClickListener(null);
    viewLabel1 = null;
    viewLabel2.setOnClickListener(null);
    viewLabel2 = null;
    viewLabel3.setOnClickListener(null);
    viewLabel3 = null;
    viewLabel4.setOnClickListener(null);
    viewLabel4 = null;

    // The parent unbinds last, the reverse of the constructor's order.
    super.unbind();
  }
}
