/*
 * Shows the user's entries from user/comment with type dynamic as a paged list with
 * pull-to-refresh and load-more, and deletes a row whenever the adapter's row callback fires.
 * loadDynamics asks for one page, and bindReplies merges the parsed reply into items, which the
 * adapter shares. deleteDynamic removes a row on the server and, on success, from the list. After
 * a failure or a deletion, pageNum falls back to the last page the shown rows fill, so the next
 * load-more asks for that page again.
 */
package com.valvaria.aldnews.controller.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.adapter.MyDynamicsAdapter;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.RelyItemModel;
import com.valvaria.aldnews.model.ReplyModel;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDynamicsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, OnLoadMoreListener {
    /**
     * These four view fields are assigned by MyDynamicsActivity_ViewBinding and set to null again
     * by its unbind, so they are only usable while bound.
     */
    @BindView(R.id.title_bar)
    UCTitleBar title_bar;
    @BindView(R.id.rv_content)
    RecyclerViewWithFooter rv_content;
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Rows shown, shared with the adapter. It is created in initContent, so it must not be used
     * before that.
     */
    private List<RelyItemModel> items;
    private MyDynamicsAdapter adapter;
    private int pageSize = 10;
    /**
     * Starts at 1. Refresh resets it and load-more increments it; failures and deletions set it to
     * items.size() / pageSize.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dynamics;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ScreenUtils.setupScreen(this);
        ScreenUtils.setupStatusBar(this);
        title_bar.setLeftListener(this::onBackClick).showDivider();
        title_bar.setTitle(getResources().getString(R.string.my_dynamic));
        swipe_refresh.setColorSchemeResources(
                R.color.colorSwipeRefresh1,
                R.color.colorSwipeRefresh2,
                R.color.colorSwipeRefresh3,
                R.color.colorSwipeRefresh4,
                R.color.colorSwipeRefresh5
        );
        swipe_refresh.setOnRefreshListener(this);
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void initContent() {
        // The list exists before the adapter takes it. The adapter's callback passes a row
        // position, and that row is deleted.
        items = new ArrayList<>();
        adapter = new MyDynamicsAdapter(this, items, new Callback1<Integer>() {
            @Override
            public void accept(Integer position) {
                deleteDynamic(position);
            }
        });
        rv_content.setAdapter(adapter);
        rv_content.setOnLoadMoreListener(this);

        // The footer starts hidden; bindReplies switches it to loading while more rows remain on
        // the server.
        rv_content.initFooter();
        rv_content.hideFooter();

        loadDynamics();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadDynamics();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        loadDynamics();
    }

    private void hideEmpty() {
        rl_empty.setVisibility(View.GONE);
    }

    private void showEmpty() {
        rl_empty.setVisibility(View.VISIBLE);
    }

    private void loadDynamics() {
        Map<String, Object> params = new HashMap<>();
        // An id that is not positive is sent as an empty string instead of a number.
        String userId = UserPrefs.getUserId() > 0 ? "" + UserPrefs.getUserId() : "";
        params.put("type", "dynamic");
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ApiRequester.get("user/comment", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                swipe_refresh.setRefreshing(false);
                Gson parser = new Gson();
                // A null reply or any code but 200 gets the same recovery as a network failure.
                if (model != null && model.code == 200) {
                    ReplyModel replyModel = parser.fromJson(model.getData(), ReplyModel.class);
                    bindReplies(replyModel);
                } else {
                    if (pageNum == 1) showEmpty();
                    pageNum = items.size() / pageSize;
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (pageNum == 1) showEmpty();
                swipe_refresh.setRefreshing(false);
                // Back to the last page the shown items fill, so the next load-more asks for the
                // failed page again.
                pageNum = items.size() / pageSize;
            }
        });
    }

    /**
     * Merges one page: page 1 replaces items, and later pages append without the rows already
     * shown. Example: 10 rows are shown and page 2 returns 10 rows; 10 % 10 = 0, so all 10 are
     * added.
     */
    private void bindReplies(ReplyModel model) {
        rv_content.hideFooter();
        if (model.list == null) {
            if (pageNum == 1) showEmpty();
        } else {
            if (pageNum == 1) items.clear();
            // assign news type
            ReplyModel.parseNewsType(model);
            // A page asked for again starts with items already shown; only the rest are added.
            items.addAll(model.list.subList(Math.min(items.size() % pageSize, model.list.size()),
                    model.list.size()));
            // The end of the list comes from the reply's total. While items is short of it, the
            // footer stays in its loading state.
            if (items.size() == model.total) rv_content.hideFooter();
            else rv_content.setLoading();
            if (items.size() == 0) showEmpty();
            else hideEmpty();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes right away, with no confirmation, using the tapped row's newsId and commentId. The
     * row object is captured now, so the reply removes that object even if positions shift
     * meanwhile.
     */
    private void deleteDynamic(int position) {
        RelyItemModel item = items.get(position);
        Map<String, Object> params = new HashMap<>();
        String userId = UserPrefs.getUserId() > 0 ? "" + UserPrefs.getUserId() : "";
        params.put("userId", userId);
        params.put("newsId", item.newsId);
        params.put("id", item.commentId);
        ApiRequester.delete("user/dynamic", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel data) {
                if (data != null && data.code == 200) {
                    items.remove(item);
                    // The server's pages shift by the deleted item, so the next load-more asks
                    // again for the page the shown items end in.
                    pageNum = items.size() / pageSize;
                    adapter.notifyDataSetChanged();
                    if (items.size() == 0) showEmpty();
                    else hideEmpty();
                }
            }

            // A failed delete leaves the row in place and shows nothing.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
