/*
 * Finds the web activity's WebView and loading image in a source view, stores them in its public
 * fields, and clears them on unbind. Both lookups are optional, so a layout without either id
 * leaves that field null instead of throwing, which is why WebBaseActivity null-checks them.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaria.aldnews.R;

public class WebBaseActivity_ViewBinding implements Unbinder {
  private WebBaseActivity target;

  @UiThread
  public WebBaseActivity_ViewBinding(WebBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebBaseActivity_ViewBinding(WebBaseActivity target, View source) {
    this.target = target;

    target.webView = Utils.findOptionalViewAsType(source, R.id.wb_news_content, "field 'webView'", WebView.class);
    target.webLoadingView = Utils.findOptionalViewAsType(source, R.id.iv_web_loading, "field 'webLoadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebBaseActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webLoadingView = null;
  }
}
