/*
 * Looks up each child view of a comment row by resource id and stores it in the matching field of
 * a CommentListAdapter.CommentViewHolder, then clears those fields again on unbind. The
 * constructor does all lookups at once, so the holder's views are ready as soon as it is built.
 * unbind drops the holder reference first, so a second call fails instead of clearing twice.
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
import com.valvaria.aldnews.widget.comment.UCCommentFloorView;

public class CommentListAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentListAdapter.CommentViewHolder target;

  @UiThread
  public CommentListAdapter$CommentViewHolder_ViewBinding(CommentListAdapter.CommentViewHolder target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type, or the call fails; the quoted text names the
    // field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The divider is kept as a plain View, so it is looked up without a type check.
    target.viewPartition = Utils.findRequiredView(source, R.id.view_partition, "field 'viewPartition'");
    target.rlCommentWrapper = Utils.findRequiredViewAsType(source, R.id.rl_comment_wrapper, "field 'rlCommentWrapper'", RelativeLayout.class);
    target.floorView = Utils.findRequiredViewAsType(source, R.id.floor_view, "field 'floorView'", UCCommentFloorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListAdapter.CommentViewHolder target = this.target;
    // The target is nulled before the fields, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivAvatar = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReply = null;
    target.tvPraise = null;
    target.tvTitle = null;
    target.viewPartition = null;
    target.rlCommentWrapper = null;
    target.floorView = null;
  }
}
