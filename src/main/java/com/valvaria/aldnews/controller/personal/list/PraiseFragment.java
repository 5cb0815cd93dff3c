/*
 * Shows a paged list of the user's praise entries fetched from the user/like endpoint. initData
 * wires pull-to-refresh and load-more to this fragment, attaches a PraiseAdapter over the praises
 * list and loads page 1. onRefresh resets pageNum to 1 and onLoadMore advances it, and both then
 * call loadPraises. The callback parses a ReplyModel and passes it to showData, which replaces or
 * appends rows and sets the footer and the empty layout. pageNum ties each request to its result
 * and to the rollback after a failure.
 */
package com.valvaria.aldnews.controller.personal.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.adapter.PraiseAdapter;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.RelyItemModel;
import com.valvaria.aldnews.model.ReplyModel;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerViewWithFooter recyclerView;
    private PraiseAdapter adapter;
    private RelativeLayout emptyLayout;
    private TextView emptyText;

    /**
     * The adapter holds this same list object, so showData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<RelyItemModel> praises = new ArrayList<>();
    /**
     * The page that the next loadPraises call requests; 1 marks a fresh load, which clears praises
     * when it succeeds.
     */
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
        emptyText = findView(R.id.tv_empty);
        recyclerView = findView(R.id.list_view);
    }

    @Override
    protected void initData() {
        emptyText.setText(getContext().getResources().getString(R.string.no_praise));
        recyclerView.setOnLoadMoreListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorSwipeRefresh1,
                R.color.colorSwipeRefresh2, R.color.colorSwipeRefresh3,
                R.color.colorSwipeRefresh4, R.color.colorSwipeRefresh5);
        swipeRefresh.setOnRefreshListener(this);
        adapter = new PraiseAdapter(getActivity(), praises);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more and the listener are set up before the first request goes out.
        recyclerView.enableLoadMore();
        loadPraises();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadPraises();
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent; a failed load sets it back.
        pageNum = pageNum + 1;
        loadPraises();
    }

    private void loadPraises() {
        Map<String, Object> map = new HashMap<>();
        // A userId of 0 or less is sent as an empty string, not as a number.
        String userId = UserPrefs.getUserId() > 0 ? "" + UserPrefs.getUserId() : "";
        map.put("userId", userId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize );
        ApiRequester.get("user/like", map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                // The spinner is stopped on every outcome, here and in onFailure.
                swipeRefresh.setRefreshing(false);
                Gson parser = new Gson();
                // A null response or any code other than 200 shows the empty layout only for page
                // 1, so rows already in praises stay visible.
                if (response != null && response.code == 200) {
                    final ReplyModel replyModel = parser.fromJson(response.getData(), ReplyModel.class);
                    showData(replyModel);
                } else {
                    if (pageNum == 1) {
                        showEmpty();
                    }
                    // Rolls back to full pages. With 25 rows and pageSize 10, pageNum becomes 2,
                    // so the next load-more requests page 3 again. With 0 rows it becomes 0, and
                    // the next load-more asks for page 1.
                    pageNum = praises.size() / pageSize;
                }
            }
            @Override
            public void onFailure(Throwable e) {
                swipeRefresh.setRefreshing(false);
                // Back to the last page the shown rows fill, so the next load-more asks for the
                // failed page again.
                pageNum = praises.size() / pageSize;
            }
        });
    }

    private void showData(ReplyModel replyModel) {
        // A null list leaves praises and the footer as they were; only a first-page load shows the
        // empty layout.
        if (replyModel.list == null) {
            if (pageNum == 1) {
                showEmpty();
            }
            return;
        }
        // Page 1 is a refresh or the first load, so it replaces the rows; later pages append to
        // them.
        if (pageNum == 1) {
            praises.clear();
        }
        // parseNewsType runs on the model before its list is copied into praises.
        ReplyModel.parseNewsType(replyModel);
        praises.addAll(replyModel.list);
        // The footer shows no-more only when the row count equals total exactly. For example, with
        // total 23 the count goes 10, 20, 23, and only the last step calls showNoMore.
        if (praises.size() == replyModel.total) {
            recyclerView.showNoMore();
        } else {
            recyclerView.showLoadMore();
        }
        // Checked after the merge, so a page-1 result with an empty list shows the empty layout.
        if (praises.size() == 0) {
            showEmpty();
        } else {
            hideEmpty();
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

}
