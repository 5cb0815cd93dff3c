/*
 * Connects each view field of a dynamics-list row holder to the view with the matching id in that
 * row's layout, and later releases them. The constructor assigns all eleven fields in one pass.
 * unbind sets those same fields back to null and may run only once, because the cleared target is
 * what marks the bindings as gone.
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

public class MyDynamicsAdapter$DynamicsHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null.
   */
  private MyDynamicsAdapter.DynamicsHolder target;

  @UiThread
  public MyDynamicsAdapter$DynamicsHolder_ViewBinding(MyDynamicsAdapter.DynamicsHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description in its message, when source lacks the
    // id or the view is not of the requested type, so the row layout must contain every id used
    // here.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_secondName = Utils.findRequiredViewAsType(source, R.id.tv_secondName, "field 'tv_secondName'", TextView.class);
    target.new_text = Utils.findRequiredViewAsType(source, R.id.new_text, "field 'new_text'", TextView.class);
    target.new_image = Utils.findRequiredViewAsType(source, R.id.new_image, "field 'new_image'", ImageView.class);
    // solid is declared as a plain View, so no type check or cast is done for it.
    target.solid = Utils.findRequiredView(source, R.id.solid, "field 'solid'");
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", RelativeLayout.class);
    target.rlCommentWrapper = Utils.findRequiredViewAsType(source, R.id.rl_comment_wrapper, "field 'rlCommentWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicsAdapter.DynamicsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.ivAvatar = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tv_delete = null;
    target.tv_secondName = null;
    target.new_text = null;
    target.new_image = null;
    target.solid = null;
    target.ll_title = null;
    target.rlCommentWrapper = null;

    // Clearing the reference last makes any later unbind call fail at the null check above.
    this.target = null;
  }
}
