/*
 * Links NewsDetailNormalActivity's fields and click handler to the views of its layout, on top of
 * the comment bindings of the parent binding class. The constructor looks up each id in the given
 * root view and stores the views in the activity's fields. The like button and the four label
 * views each get a debouncing listener that forwards to the activity's onClick. The label views
 * are looked up a second time to build newsLabelViewList in layout order. unbind reverses all of
 * this, clearing the fields and listeners before handing off to the parent.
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

public class NewsDetailNormalActivity_ViewBinding extends CommentBaseActivity_ViewBinding {
  /**
   * Cleared in unbind; a null value means the bindings are already released.
   */
  private NewsDetailNormalActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View thumbUpView;

  private View label1View;

  private View label2View;

  private View label3View;

  private View label4View;

  @UiThread
  public NewsDetailNormalActivity_ViewBinding(NewsDetailNormalActivity target) {
    // Binds against the window's decor view, so each id is searched in the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailNormalActivity_ViewBinding(final NewsDetailNormalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.thumb_up, "field 'thumbUp' and method 'onClick'");
    target.thumbUp = Utils.castView(view, R.id.thumb_up, "field 'thumbUp'", TextView.class);
    thumbUpView = view;
    // The debouncing listener drops clicks that follow too quickly after an accepted one; the
    // accepted click reaches the shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relationNewsView = Utils.findRequiredViewAsType(source, R.id.relation_news_view, "field 'relationNewsView'", LinearLayout.class);
    target.relationNewsTitleView = Utils.findRequiredViewAsType(source, R.id.relation_news_title, "field 'relationNewsTitleView'", TextView.class);
    target.relationNewsRecycleView = Utils.findRequiredViewAsType(source, R.id.relation_news_list, "field 'relationNewsRecycleView'", RecyclerView.class);
    target.tvShowAllComment = Utils.findRequiredViewAsType(source, R.id.tv_show_all_comment, "field 'tvShowAllComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.news_detail_label1, "method 'onClick'");
    label1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_label2, "method 'onClick'");
    label2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_label3, "method 'onClick'");
    label3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_label4, "method 'onClick'");
    label4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are the same four views that got listeners above. List order 1 to 4 is the index that
    // initView and onClick use for labels[i].
    target.newsLabelViewList = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.news_detail_label1, "field 'newsLabelViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.news_detail_label2, "field 'newsLabelViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.news_detail_label3, "field 'newsLabelViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.news_detail_label4, "field 'newsLabelViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    NewsDetailNormalActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbUp = null;
    target.relationNewsView = null;
    target.relationNewsTitleView = null;
    target.relationNewsRecycleView = null;
    target.tvShowAllComment = null;
    target.newsLabelViewList = null;

    thumbUpView.setOnClickListener(null);
    thumbUpView = null;
    label1View.setOnClickListener(null);
    label1View = null;
    label2View.setOnClickListener(null);
    label2View = null;
    label3View.setOnClickListener(null);
    label3View = null;
    label4View.setOnClickListener(null);
    label4View = null;

    // The parent is unbound last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
