/*
 * Butter Knife view binding for CommentBaseActivity. The constructor first lets the parent binding
 * fill its own fields, then looks up each id in the given root view and assigns the view to the
 * activity's public field. The optional lookups leave a field null when the layout has no view
 * with that id, which matches the @Nullable fields in the activity. unbind nulls the same fields
 * and then lets the parent clear its own.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

public class CommentBaseActivity_ViewBinding extends WebBaseActivity_ViewBinding {

    private CommentBaseActivity activity;

    @UiThread
    public CommentBaseActivity_ViewBinding(CommentBaseActivity activity) {
        // The default root is the window's decor view, so an id anywhere in the window can be
        // found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CommentBaseActivity_ViewBinding(CommentBaseActivity activity, View source) {
        // The parent binding runs first, so its fields are set before this class's lookups.
        super(activity, source);
        this.activity = activity;
        activity.recyclerViewWithFooter = Utils.findOptionalViewAsType(source, R.id.rv_comment_list, "field 'recyclerViewWithFooter'", RecyclerViewWithFooter.class);
        // titleBar is the only field bound through Utils.findRequiredViewAsType. It is also the only one not marked
        // @Nullable, and initView uses it without a check.
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", UCTitleBar.class);
        activity.rl_comment = Utils.findOptionalViewAsType(source,R.id.rl_comment,"field 'rl_comment'", RelativeLayout.class);
        activity.newsCommentNumView = Utils.findOptionalViewAsType(source, R.id.tv_comment_num, "field 'newsCommentNumView'", TextView.class);
        activity.newsCommentEditView = Utils.findOptionalViewAsType(source, R.id.news_comment_edit, "field 'newsCommentEditView'", TextView.class);
        activity.newsCollectView = Utils.findOptionalViewAsType(source, R.id.news_collect, "field 'newsCollectView'", ImageView.class);
        activity.newsForwardView = Utils.findOptionalViewAsType(source, R.id.news_forward, "field 'newsForwardView'", ImageView.class);
        activity.rlEmptyCommentWrapper = Utils.findOptionalViewAsType(source, R.id.rl_empty_comment_wrapper, "field 'rlEmptyCommentWrapper'", RelativeLayout.class);
        activity.allCommentButton = Utils.findOptionalViewAsType(source, R.id.tv_show_all_comment, "field 'allCommentButton'", TextView.class);
        activity.replayWrapper = Utils.findOptionalViewAsType(source, R.id.ll_reply_wrapper, "field 'replayWrapper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CommentBaseActivity target = this.activity;
        // A second call to unbind ends here with an exception.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later unbind call fails the check above.
        this.activity = null;
        target.recyclerViewWithFooter = null;
        target.titleBar = null;
        target.rl_comment = null;
        target.newsCommentNumView = null;
        target.newsCommentEditView = null;
        target.newsCollectView = null;
        target.newsForwardView = null;
        target.rlEmptyCommentWrapper= null;
        target.allCommentButton = null;
        target.replayWrapper = null;
        // The parent's bindings are cleared last, after this class's fields.
        super.unbind();
    }
}
