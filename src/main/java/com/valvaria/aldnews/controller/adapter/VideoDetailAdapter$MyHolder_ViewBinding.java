/*
 * Connects the fifteen view fields of a video detail row holder to the views with matching ids in
 * the row layout, and releases them on unbind. ButterKnife.bind in MyHolder's constructor finds
 * this class by the holder's class name with "_ViewBinding" appended. The unplay image is not
 * among these fields; MyHolder looks it up itself.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;

public class VideoDetailAdapter$MyHolder_ViewBinding implements Unbinder {
    private VideoDetailAdapter.MyHolder target;

    @UiThread
    public VideoDetailAdapter$MyHolder_ViewBinding(VideoDetailAdapter.MyHolder target, View source) {
        // Stored so unbind can reach the same holder; a null value later marks the bindings as
        // cleared.
        this.target = target;

        target.tvVideoDetailMore = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_more, "field 'tvVideoDetailMore'", TextView.class);
        target.tvVideoDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_title, "field 'tvVideoDetailTitle'", TextView.class);
        // The player is checked against the project's JZVideoPlayerStandard class, so the layout
        // must declare that widget at this id.
        target.jzVideoDetailPlayer = Utils.findRequiredViewAsType(source, R.id.jz_video_detail_player, "field 'jzVideoDetailPlayer'", JZVideoPlayerStandard.class);
        target.tvVideoDetailAuthor = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_author, "field 'tvVideoDetailAuthor'", TextView.class);
        target.tvVideoDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_time, "field 'tvVideoDetailTime'", TextView.class);
        target.flVideoDetailRoot = Utils.findRequiredViewAsType(source, R.id.fl_video_detail_root, "field 'flVideoDetailRoot'", FrameLayout.class);
        // Several names do not match their views: llVideoDetailLove and llVideoDetailComment are
        // FrameLayouts at the praise and comment ids, and rlVideoDetailBottom is a LinearLayout.
        // The class given in each lookup must match the layout's view type, or the lookup throws.
        target.llVideoDetailLove = Utils.findRequiredViewAsType(source, R.id.news_praise_view, "field 'llVideoDetailLove'", FrameLayout.class);
        target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.news_praise, "field 'tvPraiseCount'", TextView.class);
        target.llVideoDetailComment = Utils.findRequiredViewAsType(source, R.id.news_comment_view, "field 'llVideoDetailComment'", FrameLayout.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.news_comment, "field 'tvCommentCount'", TextView.class);
        target.ivVideoDetailShare = Utils.findRequiredViewAsType(source, R.id.news_forward, "field 'ivVideoDetailShare'", ImageView.class);
        target.llVideoDetailTitle = Utils.findRequiredViewAsType(source, R.id.ll_video_detail_title, "field 'llVideoDetailTitle'", LinearLayout.class);
        target.llVideoCommontBottom = Utils.findRequiredViewAsType(source, R.id.ll_video_commont_bottom, "field 'llVideoCommontBottom'", LinearLayout.class);
        target.rlVideoDetailBottom = Utils.findRequiredViewAsType(source, R.id.rl_video_detail_bottom, "field 'rlVideoDetailBottom'", LinearLayout.class);
        // tvVideoCommentClose is the close control whose taps reach closeListener in the adapter.
        target.tvVideoCommentClose = Utils.findRequiredViewAsType(source, R.id.tv_video_comment_close, "field 'tvVideoCommentClose'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailAdapter.MyHolder target = this.target;
        // Calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields makes updateCommentCount in the holder skip its work, since it
        // returns when tvCommentCount is null.
        target.tvVideoDetailMore = null;
        target.tvVideoDetailTitle = null;
        target.jzVideoDetailPlayer = null;
        target.tvVideoDetailAuthor = null;
        target.tvVideoDetailTime = null;
        target.flVideoDetailRoot = null;
        target.llVideoDetailLove = null;
        target.tvPraiseCount = null;
        target.llVideoDetailComment = null;
        target.tvCommentCount = null;
        target.ivVideoDetailShare = null;
        target.llVideoDetailTitle = null;
        target.llVideoCommontBottom = null;
        target.rlVideoDetailBottom = null;
        target.tvVideoCommentClose = null;
    }
}
