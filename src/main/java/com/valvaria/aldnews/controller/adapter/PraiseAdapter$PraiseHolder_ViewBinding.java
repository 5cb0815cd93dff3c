/*
 * Connects each view field of a praise-list row holder to the view with the matching id in that
 * row's layout, and later releases them. The constructor assigns all ten fields in one pass.
 * unbind nulls the same ten and throws if it runs a second time.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaria.aldnews.R;

public class PraiseAdapter$PraiseHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null once unbind has run.
   */
  private PraiseAdapter.PraiseHolder target;

  @UiThread
  public PraiseAdapter$PraiseHolder_ViewBinding(PraiseAdapter.PraiseHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the quoted field
    // description in its message, so the row layout must declare every id below.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.img_prise = Utils.findRequiredViewAsType(source, R.id.img_prise, "field 'img_prise'", ImageView.class);
    target.tv_secondName = Utils.findRequiredViewAsType(source, R.id.tv_secondName, "field 'tv_secondName'", TextView.class);
    target.new_text = Utils.findRequiredViewAsType(source, R.id.new_text, "field 'new_text'", TextView.class);
    target.new_image = Utils.findRequiredViewAsType(source, R.id.new_image, "field 'new_image'", ImageView.class);
    target.rlCommentWrapper = Utils.findRequiredViewAsType(source, R.id.rl_comment_wrapper, "field 'rlCommentWrapper'", RelativeLayout.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PraiseAdapter.PraiseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.ivAvatar = null;
    target.tvContent = null;
    target.tvTime = null;
    target.img_prise = null;
    target.tv_secondName = null;
    target.new_text = null;
    target.new_image = null;
    target.rlCommentWrapper = null;
    target.ll_title = null;

    // Dropping the target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
