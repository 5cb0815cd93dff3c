/*
 * Shows one comment at the top of a list, followed by its replies, using the comment screen from
 * CommentBaseActivity. initArgs reads the comment from the intent and points the reply state at
 * it: news id, target comment, target user and hint. initData fetches the comment's detail and
 * copies the fresh counts onto that comment. It then fills commentList with the comment first and
 * the replies after it, ordered by likes plus sub-reply count. resetReply points the reply target
 * back at this comment and reopens the reply dialog.
 */
package com.valvaria.aldnews.controller.detail;

import android.view.View;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDetailActivity extends CommentBaseActivity {
    /**
     * The comment passed in under "commentItem". It is the root of this screen, the first row of
     * the list and the default reply target.
     */
    private CommentModel.CommentBean comment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail_layout;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Every later use of comment dereferences it, so the intent must carry this extra.
        comment = (CommentModel.CommentBean) getIntent().getSerializableExtra("commentItem");

        newsId = comment.getNewsId();
        replyCommentId = comment.getCommentId();
        replyUserId = comment.getUserId();
        commentLocked = true;
        // The hint is built by putting the comment author's nickname into the reply format string.
        replyHint = String.format("回复%s：", comment.getNickName());
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerViewWithFooter.setVisibility(View.VISIBLE);
        titleBar.setTitleWithColor(getString(R.string.comment_detail_text),
                getResources().getColor(R.color.black_000000)).setRightVisibility(View.GONE);

        // When the signed-in user wrote this comment, the reply box is hidden.
        if (comment.getUserId() == UserPrefs.getUserId()) {
            replayWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        initListeners();
        // The rows are cleared before refilling, so a repeated initData does not append
        // duplicates.
        commentList.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("commentId",comment.getCommentId());
        params.put("userId", UserPrefs.getUserId());
        // types is 2 for topic news and 1 for every other news type.
        params.put("types", newsType == NewsItemModel.NEWS_TYPE_TOPIC ? 2 : 1);
        ApiRequester.get("comment/" + comment.getNewsId(), params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                ToastUtils.show(getResources().getString(R.string.comment_get_success));
                Gson jsonParser = new Gson();
                CommentModel.CommentData data = jsonParser.fromJson(model.getData(), CommentModel.CommentData.class);
                // If parsing yields null, no rows are added and the hide-loading message is never
                // scheduled.
                if (null != data) {
                    // The root row is marked to draw without the floor view and takes the count,
                    // like size and like state from the response before it is placed first.
                    comment.setDisableFloorView(true);
                    comment.setCount(data.getCount());
                    comment.setLikeSize(data.getLikeSize());
                    comment.setIsLike(data.getIsLike());
                    commentList.add(comment);
                    List<CommentModel.CommentBean> list = data.getCommentQueries();
                    // Most liked / most replied first
                    Collections.sort(list, new Comparator<CommentModel.CommentBean>() {
                        @Override
                        public int compare(CommentModel.CommentBean o1, CommentModel.CommentBean o2) {
                            // Heat is likes plus direct replies. For example, 5 likes and 3
                            // replies give 8. Comparing 8 with 12 returns 12 - 8 = 4, so the 12
                            // sorts ahead and the order is descending.
                            int heat1 = o1.getLikeSize() + o1.getCommentQueries().size();
                            int heat2 = o2.getLikeSize() + o2.getCommentQueries().size();
                            return heat2 - heat1;
                        }
                    });
                    commentList.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                    // Marks the list as ended, so the footer asks for no further pages.
                    recyclerViewWithFooter.setEnd("");
                    // The loading indicator is hidden after a delay only when there is no webView.
                    if (null == webView) {
                        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_LOADING, HIDE_LOADING_DELAY_MS);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(getResources().getString(R.string.comment_get_failed));
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_comment_detail_floor_view;
    }

    @Override
    protected void resetReply() {
        // Resets the reply target from any reply chosen earlier back to the root comment before
        // showing the dialog.
        replyCommentId = comment.getCommentId();
        replyUserId = comment.getUserId();
        replyHint = String.format("回复%s：", comment.getNickName());
        showReplyDialog();
    }


}
