/*
 * Shows a paged list of replies from user/comment with type comment, and lets the user answer one
 * in a CommentPopup. onRefresh sets pageNum to 1 and onLoadMore increments it. loadReplies sends
 * pageNum and pageSize and passes the parsed ReplyModel to showData, which clears on page 1,
 * appends, and updates the empty layout and the footer. Tapping a row opens the reply popup and
 * dims the activity window to half opacity. A PopupDismissListener restores full opacity when the
 * popup closes.
 */
package com.valvaria.aldnews.controller.personal.list;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.adapter.ReplyAdapter;
import com.valvaria.aldnews.controller.popup.CommentPopup;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.RelyItemModel;
import com.valvaria.aldnews.model.ReplyModel;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private RecyclerViewWithFooter recyclerView;
    private ReplyAdapter adapter;

    /**
     * Shared by the adapter and by the tap callback, which looks items up in it by adapter
     * position.
     */
    private List<RelyItemModel> comments = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        swipeRefresh = findView(R.id.swipe_refresh);
        emptyLayout = findView(R.id.rl_empty);
        recyclerView = findView(R.id.list_view);
    }

    @Override
    protected void initData() {
        recyclerView.setOnLoadMoreListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorSwipeRefresh1,
                R.color.colorSwipeRefresh2, R.color.colorSwipeRefresh3,
                R.color.colorSwipeRefresh4, R.color.colorSwipeRefresh5);
        swipeRefresh.setOnRefreshListener(this);
        // The callback gets the tapped row's position and reads that index from comments, so the
        // adapter's positions must match this list.
        adapter = new ReplyAdapter(getContext(), comments, new Callback1<Integer>() {
            @Override
            public void accept(Integer position) {
                RelyItemModel item = comments.get(position);
                showReplyDialog(item.newsId, item.commentUserId, item.commentId, item.newsType);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.enableLoadMore();
        loadReplies();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadReplies();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; a failed load sets it back.
        pageNum = pageNum + 1;
        loadReplies();
    }

    private void loadReplies() {
        Map<String, Object> map = new HashMap<>();
        // A userId of 0 or less is sent as an empty string.
        String userId = UserPrefs.getUserId() > 0 ? "" + UserPrefs.getUserId() : "";
        map.put("type", "comment");
        map.put("userId", userId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize );
        ApiRequester.get("user/comment", map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                swipeRefresh.setRefreshing(false);
                Gson parser = new Gson();
                if (response != null && response.code == 200) {
                    final ReplyModel replyModel = parser.fromJson(response.getData(), ReplyModel.class);
                    showData(replyModel);
                } else {
                    // A non-200 response shows the empty layout only for page 1, so already
                    // loaded rows stay visible.
                    if (pageNum == 1) {
                        showEmpty();
                    }
                    // Rolls back to full pages. With 12 rows and pageSize 10 this gives 1, so the
                    // next load-more asks for page 2 again. With 0 rows it gives 0, and the next
                    // load-more asks for page 1.
                    pageNum = comments.size() / pageSize;
                }
            }
            @Override
            public void onFailure(Throwable e) {
                swipeRefresh.setRefreshing(false);
                // Back to the last page the shown rows fill, so the next load-more asks for the
                // failed page again.
                pageNum = comments.size() / pageSize;
            }
        });
    }

    private void showData(ReplyModel replyModel) {
        // A null list shows the empty layout on any page and leaves comments and the footer as
        // they were.
        if (replyModel.list == null) {
            showEmpty();
            return;
        }
        // Page 1 replaces the rows; later pages append to them.
        if (pageNum == 1) {
            comments.clear();
        }
        ReplyModel.parseNewsType(replyModel);
        comments.addAll(replyModel.list);
        if (comments.size() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
        // No-more is shown only when the row count equals total exactly; any other count keeps
        // load-more enabled.
        if (comments.size() == replyModel.total) {
            recyclerView.showNoMore();
        } else {
            recyclerView.showLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmpty()
    {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a CommentPopup for the given news item and comment at the bottom of the activity's
     * decor view, then dims the window to 0.5. Only the dismiss listener set below puts the alpha
     * back to 1.0, so the dimming and the listener must stay together.
     */
    public void showReplyDialog(String newsId, long commentUserId, long commentId, int newsType) {
        CommentPopup popup = new CommentPopup(getActivity());
        popup.setData(newsId, commentUserId, commentId, newsType, null, false);
        // Casts getContext() to Activity, so the fragment must be attached to an Activity when a
        // row is tapped.
        popup.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowAlpha(getActivity(), 0.5f);
        popup.setOnDismissListener(PopupDismissListener.create(this));
        popup.setCallback(null);
    }

    /**
     * Package-private so PopupDismissListener can call it when the reply popup closes.
     */
    void resetWindowAlpha() {
        ScreenUtils.setWindowAlpha((Activity)getContext(), 1.0f);
    }
}
