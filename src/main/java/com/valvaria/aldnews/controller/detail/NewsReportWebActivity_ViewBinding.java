/*
 * Binds the report screen's title bar into NewsReportWebActivity.titleBar on top of the web
 * parent's bindings, and clears it again in unbind(), which may run only once per instance.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.widget.UCTitleBar;

public class NewsReportWebActivity_ViewBinding extends WebBaseActivity_ViewBinding {
  private NewsReportWebActivity target;

  @UiThread
  public NewsReportWebActivity_ViewBinding(NewsReportWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsReportWebActivity_ViewBinding(NewsReportWebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", UCTitleBar.class);
  }

  @Override
  public void unbind() {
    NewsReportWebActivity target = this.target;
    // A second unbind() throws, so a cleared binding is never reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    super.unbind();
  }
}
