/*
 * Fills the view fields of a reply row holder by looking up each view by id in the row's root
 * view, and clears them again on unbind. ButterKnife.bind, called in BaseHolder's constructor,
 * finds this class by the holder's class name with "_ViewBinding" appended, so this class name and
 * the holder's fields must stay in step. Construction comes before unbind, and unbind may run only
 * once.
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

public class ReplyAdapter$ReplyHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, so it also marks whether the bindings are
     * still live.
     */
    private ReplyAdapter.ReplyHolder target;

    @UiThread
    public ReplyAdapter$ReplyHolder_ViewBinding(ReplyAdapter.ReplyHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is absent from source or the view
        // has another type; the quoted text names the field in that message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.img_reply = Utils.findRequiredViewAsType(source, R.id.img_reply, "field 'img_reply'", ImageView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        target.tv_secondName = Utils.findRequiredViewAsType(source, R.id.tv_secondName, "field 'tv_secondName'", TextView.class);
        target.tv_second_content = Utils.findRequiredViewAsType(source, R.id.tv_second_content, "field 'tv_second_content'", TextView.class);
        target.new_text = Utils.findRequiredViewAsType(source, R.id.new_text, "field 'new_text'", TextView.class);
        target.new_image = Utils.findRequiredViewAsType(source, R.id.new_image, "field 'new_image'", ImageView.class);
        target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", RelativeLayout.class);
        target.rlCommentWrapper = Utils.findRequiredViewAsType(source, R.id.rl_comment_wrapper, "field 'rlCommentWrapper'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyAdapter.ReplyHolder target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.tvName = null;
        target.ivAvatar = null;
        target.tvContent = null;
        target.tvTime = null;
        target.img_reply = null;
        target.tv_delete = null;
        target.tv_secondName = null;
        target.tv_second_content = null;
        target.new_text = null;
        target.new_image = null;
        target.ll_title = null;
        target.rlCommentWrapper = null;
    }
}
