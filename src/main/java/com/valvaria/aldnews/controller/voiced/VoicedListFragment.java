/*
 * Shows a paged, pull-to-refresh list of news items for one channel passed in as a serialized
 * argument. setupList loads the channel's read records from the local database, binds the adapter
 * to the shared newsList and requests the first page. loadNews fetches page pageNum, ten items at
 * a time, from the channel's subIndexList endpoint and hands the parsed result to showNews.
 * showNews replaces or extends the list, flags read items, advances pageNum and switches the
 * footer between load-more and no-more. A swipe refresh restarts from page 1, and the footer's
 * load-more asks for the next page.
 */
package com.valvaria.aldnews.controller.voiced;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.controller.adapter.NewsRecommendAdapter;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.db.NewsDatabaseManager;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.model.VoicedChannelModel;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有声点播列表
 */

public class VoicedListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerViewWithFooter recyclerView;
    private FrameLayout emptyView;

    private Gson jsonParser;
    private VoicedChannelModel.Channel channel;
    private List<NewsItemModel> newsList;
    private List<NewsItemModel> readItems;
    private NewsRecommendAdapter adapter;

    private int pageNum = 1;

    private static final String CHANNEL_ID_KEY = "channelID";

    /**
     * The channel travels in the argument Bundle under CHANNEL_ID_KEY, which is where
     * initArguments reads it back.
     */
    public static VoicedListFragment newInstance(VoicedChannelModel.Channel channel) {
        VoicedListFragment fragment = new VoicedListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHANNEL_ID_KEY, channel);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voiced_list;
    }

    @Override
    protected void initArguments() {
        // Expects the arguments set by newInstance; the cast matches the type stored there.
        channel = (VoicedChannelModel.Channel) getArguments().getSerializable(CHANNEL_ID_KEY);
        newsList = new ArrayList<>();
        jsonParser = new Gson();
    }

    @Override
    protected void initViews() {
        refreshLayout = findView(R.id.swipe_refresh);
        recyclerView = findView(R.id.rv_content);
        emptyView = findView(R.id.fl_empty);

        recyclerView.setOnLoadMoreListener(this);

        refreshLayout.setColorSchemeResources(
                R.color.colorSwipeRefresh1,
                R.color.colorSwipeRefresh2,
                R.color.colorSwipeRefresh3,
                R.color.colorSwipeRefresh4,
                R.color.colorSwipeRefresh5
        );
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void setupList() {
        // Needs channel from initArguments and the views from initViews; the read records are
        // fetched once here and reused by every later showNews call.
        readItems = NewsDatabaseManager.getInstance(getContext()).loadNewsByLevelCode(channel.code);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsRecommendAdapter(newsList);
        recyclerView.setAdapter(adapter);
        // The footer shows loading while the first page is requested.
        recyclerView.showLoading();
        loadNews();
    }

    private void loadNews() {
        Map<String, Object> params = new HashMap<>();
        params.clear();
        // pageNum is read when the request is built, so it must already name the page wanted; only
        // showNews advances it, after a non-empty page.
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        ApiRequester.get(AppConfig.getApiBaseUrl() + "contents/subIndexList/" + channel.code, params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel data) {
                // Only code 200 counts as success; any other result stops the spinner and shows
                // the server message, leaving newsList and pageNum unchanged.
                if (data != null && data.code == 200) {
                    NewsModel news = jsonParser.fromJson(data.getData(), NewsModel.class);
                    showNews(news);
                } else {
                    refreshLayout.setRefreshing(false);
                    if (data != null) {
                        ToastUtils.show(data.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed request likewise keeps the current list and page, so the same page is
                // asked for again next time.
                refreshLayout.setRefreshing(false);
                ToastUtils.show(e.toString());
            }
        });
    }

    private void showNews(NewsModel news) {
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        // An empty page returns before pageNum or the footer changes; with nothing listed yet the
        // empty view shows.
        if (news == null || news.list == null || news.list.size() == 0) {
            ToastUtils.showResource(R.string.no_news_data);
            if (newsList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        NewsItemHelper.assignNewsType(news);
        // After a refresh has reset pageNum, the old items are replaced rather than appended.
        if (pageNum == 1) {
            newsList.clear();
        }
        // mark items that were already read in this channel
        for (NewsItemModel newsItem : news.list) {
            // Items are matched to read records by equal dataId, scanning every record for each
            // item.
            for (NewsItemModel readItem : readItems) {
                if (readItem.dataId.equals(newsItem.dataId)) {
                    newsItem.isRead = true;
                    break;
                }
            }
        }
        newsList.addAll(news.list);
        pageNum++;
        adapter.notifyDataSetChanged();

        // Example: with total 25 and pages of 10, 10 and 5, the sizes are 10, 20 and 25, and only
        // the third matches, showing no-more.
        if (newsList.size() == news.total) {
            recyclerView.showNoMore();
        } else {
            recyclerView.showLoadMore();
        }

        if (newsList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showNews clear the list once the fresh first page arrives.
        pageNum = 1;
        loadNews();
    }

    @Override
    public void onLoadMore() {
        // Uses the pageNum already advanced by the last non-empty page.
        loadNews();
    }
}
