/*
 * Shows one comment thread inside the video detail screen: the tapped comment followed by its
 * first-level replies. The host calls init first to supply the comment, the reply callback and the
 * Handler. initViews builds an adapter over the shared comments list, and loadData then hands the
 * comment to loadComment, which fetches the thread, fills that list and notifies the adapter. On
 * success it asks the Handler to hide the loading view after a delay. The host activity must be
 * both a CommentBaseActivity and a VideoDetailActivity, because the code casts to both.
 */
package com.valvaria.aldnews.controller.video.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.TaggedFragment;
import com.valvaria.aldnews.controller.adapter.CommentListAdapter;
import com.valvaria.aldnews.controller.detail.CommentBaseActivity;
import com.valvaria.aldnews.controller.detail.WebBaseActivity;
import com.valvaria.aldnews.controller.video.VideoDetailActivity;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCommentFragment extends TaggedFragment {
    /**
     * Receives WebBaseActivity.MESSAGE_HIDE_LOADING once a thread has loaded; it comes from init
     * and is null until init runs.
     */
    private Handler handler;
    private TextView commentText;
    private RecyclerViewWithFooter commentList;
    private CommentListAdapter adapter;
    /**
     * The adapter holds this same list object, so every change here must be followed by a notify
     * call on the adapter.
     */
    private List<CommentModel.CommentBean> comments = new ArrayList<>();
    private CommentModel.CommentBean comment;
    private Callback2<CommentModel.CommentBean, Integer> commentCallback;
    /**
     * Set to true as soon as a load starts, whether or not the request later succeeds.
     */
    private boolean loaded;
    /**
     * The ids of the comment last passed to loadComment; the request itself sends the signed-in
     * user's id, not userId.
     */
    private long commentId, userId;

    /**
     * Must run before initViews and loadData, which read commentCallback and comment without null
     * checks.
     */
    public void init(Handler handler,
                     CommentModel.CommentBean comment,
                     Callback2<CommentModel.CommentBean, Integer> commentCallback) {
        this.comment = comment;
        this.handler = handler;
        this.commentCallback = commentCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_comment_detail;
    }

    @Override
    public void initViews() {
        commentText = findView(R.id.tv_comment_detail);
        commentList = findView(R.id.rl_video_comment_detail);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commentList.setLayoutManager(linearLayoutManager);
        // The parent row and the reply rows are drawn by one adapter over one list; the setters
        // that follow restyle it for the dark video screen.
        adapter = new CommentListAdapter(comments, commentCallback, commentList);
        adapter.setTextColorRes(R.color.white_ffffff);
        adapter.setFloorBackgroundRes(R.drawable.shap_round_dark_gray);
        adapter.setFloorLayoutRes(R.layout.item_video_comment_detail_floor_view);
        ((CommentBaseActivity) getActivity()).setPostedCallback(adapter.createCommentInput(null));
        commentList.setAdapter(adapter);

        // Tapping the header text closes the detail panel; this throws ClassCastException if the
        // host is not a VideoDetailActivity.
        commentText.setOnClickListener(view ->
                ((VideoDetailActivity) getActivity()).closeCommentDetail());
    }

    @Override
    public void loadData() {
        // Reloads the comment given to init each time the base class asks for data.
        loadComment(comment);
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The backing list is cleared at once, and the adapter told, so a reload never shows the
     * thread twice. On error the list stays cleared.
     */
    public void loadComment(CommentModel.CommentBean comment) {
        comments.clear();
        adapter.notifyDataSetChanged();
        this.commentId = comment.getCommentId();
        this.userId = comment.getUserId();
        loaded = true;
        Map<String, Object> data = new HashMap<>();
        data.put("commentId", comment.getCommentId());
        // This is the signed-in user from prefs, not the comment author; it goes out with
        // commentId and types=1 as query parameters.
        data.put("userId", UserPrefs.getUserId());
        data.put("types", 1);
        // The path is built from the news id, so a comment on news 42 requests "comment/42".
        ApiRequester.get("comment/" + comment.getNewsId(), data,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseModel newModel) {
                        ToastUtils.show(getResources().getString(R.string.comment_get_success));
                        Gson gson = new Gson();
                        CommentModel.CommentData commentData =
                                gson.fromJson(newModel.getData(), CommentModel.CommentData.class);
                        // If the payload parses to null, nothing is added, the list stays cleared
                        // and the loading view is not hidden.
                        if (null != commentData) {
                            comment.setDisableFloorView(true);//分层级 一级评论没有关联 不显示
                            // The fresh count, like total and like state are copied onto the same
                            // bean the caller passed in, so the caller's object is changed too.
                            comment.setCount(commentData.getCount());
                            comment.setLikeSize(commentData.getLikeSize());
                            comment.setIsLike(commentData.getIsLike());
                            comments.add(comment); //添加父评论
                            comments.addAll(commentData.getCommentQueries());//添加第一层子评论
                            adapter.notifyDataSetChanged();
                            // One response returns the whole first level, so the footer is
                            // switched to its no-more state and there is no paging.
                            commentList.setNoMore();
                            handler.sendEmptyMessageDelayed(WebBaseActivity.MESSAGE_HIDE_LOADING,
                                    WebBaseActivity.HIDE_LOADING_DELAY_MS);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure only shows a toast; no hide-loading message is sent.
                        ToastUtils.show(getResources().getString(R.string.comment_get_failed));
                    }
                });
    }
}
