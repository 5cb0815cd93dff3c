/*
 * Fills the four view fields of MyDynamicsActivity by id and sets them to null again on unbind.
 * The one-argument constructor searches the activity's window decor view. Each lookup requires a
 * view of the given type with that id, and its quoted field name goes into the failure message.
 * unbind drops the target first, so a second call throws IllegalStateException.
 */
package com.valvaria.aldnews.controller.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

public class MyDynamicsActivity_ViewBinding implements Unbinder {
  private MyDynamicsActivity target;

  @UiThread
  public MyDynamicsActivity_ViewBinding(MyDynamicsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDynamicsActivity_ViewBinding(MyDynamicsActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", UCTitleBar.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerViewWithFooter.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.rv_content = null;
    target.rl_empty = null;
    target.swipe_refresh = null;
  }
}
