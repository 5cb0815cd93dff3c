/*
 * Shows one channel's news as a paged list with pull-to-refresh and a load-more footer, marking
 * items already stored in the local news database as read. pageNum is the shared state:
 * loadNews(page) requests ten items of that page from "contents/subIndexList/" plus the channel
 * id, and a reply is only accepted while page still equals pageNum. showNews then appends the
 * items, raises pageNum and, for page 1, clears the list first and writes the reply to the disk
 * cache under a per-channel key. When the first page fails with nothing shown, that cached reply
 * is shown instead. Refresh resets pageNum to 1, load-more and retry request the current pageNum,
 * and a video row leaving the window releases all players.
 */
package com.valvaria.aldnews.controller.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseListFragment;
import com.valvaria.aldnews.controller.adapter.MultiTypeAdapter;
import com.valvaria.aldnews.controller.adapter.base.DelegationAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.NewsImageAllDelegate;
import com.valvaria.aldnews.controller.adapter.base.news.NewsSingleImageDelegate;
import com.valvaria.aldnews.controller.adapter.base.news.NewsTextAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.NewsThreeImageDelegate;
import com.valvaria.aldnews.controller.adapter.base.news.GalleryAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.JokeAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.MusicAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.TopicAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.VideoAdapter;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.db.NewsDatabaseManager;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.cache.CacheManager;
import com.valvaria.aldnews.util.cache.disk.DiskCache;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;
import com.valvaria.aldnews.widget.video.VideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerView.OnChildAttachStateChangeListener, OnLoadMoreListener {

    public static final String ARG_CHANNEL = "CHANNEL";
    public static final String ARG_TYPE = "TYPE";
    public static final String CHANNEL_SPECIAL = "710000";

    private static final String TAG = "NewsFragment";
    private static final String CACHE_KEY_PREFIX = "HOME_DATA";
    /**
     * Default channel when no argument is given; for it every stored news item is loaded as read
     * state, not a prefix match.
     */
    private static final String CHANNEL_ALL = "000000";
    private static final String CHANNEL_JOKE = "910000";
    private static final String CHANNEL_LOCAL = "510000";
    /**
     * Assigned in setupViews and used by both callbacks, so setupViews must run before any reply
     * is handled.
     */
    private DiskCache cacheManager;
    private FrameLayout loadingView;
    private RecyclerViewWithFooter newsListView;
    private SwipeRefreshLayout refreshLayout;
    private String cacheKey;

    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place and
     * never replaced.
     */
    private List<NewsItemModel> newsItems = new ArrayList<>();
    /**
     * Read state; set in setupViews and reloaded on every page-1 request, so items read since the
     * last refresh get marked.
     */
    private List<NewsItemModel> cachedNews;
    private MultiTypeAdapter adapter;
    /**
     * The next page to request; starts at 1 and rises by one per accepted page.
     */
    private int pageNum = 1;
    private Gson gson = new Gson();
    /**
     * The total from the last accepted reply, compared with the number of shown items when the
     * views are set up again.
     */
    private long totalCount;
    private String channelId = CHANNEL_ALL;
    /**
     * Reused for every request: cleared and refilled at the start of each loadNews.
     */
    private Map<String, Object> requestParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle's default applies both when the key is missing and when it holds null.
            channelId = arguments.getString(ARG_CHANNEL, CHANNEL_ALL);
        }
        // E.g. channel "510000" is cached under "HOME_DATA510000", so each channel keeps its own
        // first page.
        cacheKey = CACHE_KEY_PREFIX + channelId;
    }

    @Override
    protected void bindViews() {
        loadingView = findView(R.id.fl_loading);
        refreshLayout = findView(R.id.refresh_view);
        newsListView = findView(R.id.news_list_view);
    }

    @Override
    protected void setupViews() {
        // 本地已浏览过的新闻
        loadCachedNews();
        // Taken after the read state is loaded; both must be set before the first reply arrives.
        cacheManager = CacheManager.getDiskCache();
        newsListView.setOnLoadMoreListener(this);

        refreshLayout.setColorSchemeResources(R.color.colorSwipeRefresh1,
                R.color.colorSwipeRefresh2, R.color.colorSwipeRefresh3, R.color.colorSwipeRefresh4,
                R.color.colorSwipeRefresh5);
        refreshLayout.setOnRefreshListener(this);
        newsListView.setLayoutManager(new LinearLayoutManager(getContext()));
        //策略
        DelegationAdapter delegationAdapter = new DelegationAdapter<>();
        // Each registered delegate is one kind of row; showNews sets each item's newsType through
        // NewsItemHelper.assignNewsType before the adapter is notified.
        delegationAdapter.addDelegate(new NewsTextAdapter());
        delegationAdapter.addDelegate(new NewsSingleImageDelegate());
        delegationAdapter.addDelegate(new NewsThreeImageDelegate());
        delegationAdapter.addDelegate(new TopicAdapter());
        delegationAdapter.addDelegate(new NewsImageAllDelegate());
        delegationAdapter.addDelegate(new VideoAdapter());
        delegationAdapter.addDelegate(new GalleryAdapter());
        delegationAdapter.addDelegate(new MusicAdapter());
        delegationAdapter.addDelegate(new JokeAdapter());
        adapter = new MultiTypeAdapter<>();
        // The adapter shares newsItems, so notifyDataSetChanged after showNews mutates it is
        // enough to refresh the rows.
        adapter.setItems(newsItems);
        adapter.setDelegationAdapter(delegationAdapter);
        newsListView.setAdapter(adapter);
        newsListView.setupFooter();
        // Detach events drive onChildViewDetachedFromWindow, which releases video players.
        newsListView.addOnChildAttachStateChangeListener(this);
        // newsItems is only filled by showNews, so a non-empty list here means this fragment
        // instance loaded pages before; they are shown at once without the loading view.
        if (newsItems.size() != 0) {
            // 新闻缓存不为空，直接显示
            loadingView.setVisibility(View.GONE);
            // Compares the int count with the long total; once every item is loaded the footer
            // shows the end instead of loading.
            if (newsItems.size() == totalCount) {
                newsListView.showEnd();
            }else {
                newsListView.setLoading();
            }
        }

    }

    /**
     * 加载本地已浏览过的新闻
     */
    private void loadCachedNews() {
        // The all-news channel loads every stored item; other channels load the stored items whose
        // id starts with the channel id.
        if (channelId.equals(CHANNEL_ALL)) {
            cachedNews = NewsDatabaseManager.getInstance(getContext()).loadAllNews();
        }else {
            cachedNews = NewsDatabaseManager.getInstance(getContext()).loadNewsByPrefix(channelId);
        }
    }

    private void loadNews(final int page) {
        // Page 1 is a refresh: the spinner shows and read state is reloaded before the request
        // goes out.
        if(page == 1) {
            refreshLayout.setRefreshing(true);
            //刷新时重载
            loadCachedNews();
        }
        requestParams.clear();
        requestParams.put("pageNum", page);
        requestParams.put("pageSize", 10);
        requestParams.put("userId", UserPrefs.getUserId());
        requestParams.put("equipment", AppUtils.getAndroidId());
        // The callback captures page, which onSuccess compares with pageNum when the reply comes
        // back.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel data) {
                // A reply for a page other than the one now due came before a refresh reset pageNum,
                // or repeats one already shown, so it is dropped.
                if (page != pageNum) {
                    return;
                }
                NewsModel newsModel = gson.fromJson(data.getData(), NewsModel.class);
                showNews(newsModel);
            }

            @Override
            public void onFailure(Throwable cause) {
                // Any failure stops the spinner; on later pages nothing else happens and pageNum
                // is unchanged, so a retry asks for the same page.
                refreshLayout.setRefreshing(false);
                // Falls back only when the first page failed and nothing is shown; while pageNum
                // is still 1, showNews re-stores the same cache and moves pageNum to 2.
                if (page == 1 && newsItems.size() == 0) {
                    // 第一次加载调用失败并且缓存不为空则显示缓存
                    String cache = cacheManager.getString(cacheKey);
                    if(!TextUtils.isEmpty(cache)){
                        NewsModel model = gson.fromJson(cache, NewsModel.class);
                        showNews(model);
                    }
                }

            }
        };

        // A relative path; the channel id picks the feed.
        ApiRequester.get("contents/subIndexList/" + channelId, requestParams, callback);
    }

    @Override
    public void onRefresh() {
        // Resetting first makes any reply still pending for a later page fail the page check and
        // be dropped.
        pageNum = 1;
        loadNews(pageNum);
    }

    @Override
    public void onLoadMore() {
        // Asks for pageNum, which already points past the last accepted page.
        loadNews(pageNum);

    }

    private void showNews(NewsModel newsModel) {
        refreshLayout.setRefreshing(false);
        // A null model or list only shows a toast; pageNum stays, so the next load asks for the
        // same page.
        if (newsModel != null && newsModel.list != null) {
            // Fewer than the ten requested means no more pages; a full page keeps the footer
            // loading even if it was the last.
            if (newsModel.list.size() < 10) {
                newsListView.setEnd(newsListView.getContext().getString(R.string.no_news_data));
            }else {
                newsListView.setLoading();
            }
            // 添加频道判断：如果是段子频道则设置newsType为NEWS_TYPE_JOKE;
            for (NewsItemModel model : newsModel.list) {
                // The joke channel forces the joke type on every item, set before
                // NewsItemHelper.assignNewsType runs; continue skips the local-channel step.
                if (channelId.equals(CHANNEL_JOKE)) {
                    model.newsType = NewsItemModel.NEWS_TYPE_JOKE;
                    continue;
                }
                if (channelId.equals(CHANNEL_LOCAL)) {
                    //设置城市编码
                    model.levelCode = channelId;
                    // For the local channel the channel id is stored as each item's level code.
                    continue;
                }
            }
            loadingView.setVisibility(View.GONE);
            NewsItemHelper.assignNewsType(newsModel);
            // Only the first page replaces the shown list and is written to the disk cache as
            // JSON; later pages are appended and not cached.
            if (pageNum == 1) {
                newsItems.clear();
                cacheManager.putString(cacheKey, gson.toJson(newsModel));
            }
            //设置已读新闻
            for (NewsItemModel newsItem : newsModel.list) {
                // An item is marked read when any stored item has the same non-empty dataId; the
                // cost is items times stored items per page.
                for (NewsItemModel cachedNewItem : cachedNews) {
                    if (TextUtils.isEmpty(cachedNewItem.dataId) || !cachedNewItem.dataId.equals(newsItem.dataId)) {
                        continue;
                    }
                    newsItem.isRead = true;
                    break;
                }
            }
            newsItems.addAll(newsModel.list);
            // Raised only after a page is accepted, so the next load-more asks for the following
            // page.
            pageNum++;
            adapter.notifyDataSetChanged();
            totalCount = newsModel.total;
        }else {
            ToastUtils.showResource(R.string.no_news_data);
        }
    }

    @Override
    public void onLoadMoreAgain() {
        loadNews(pageNum);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // The footer sits at index newsItems.size(), so any position at or past the item count is
        // the footer.
        int position = newsListView.getChildLayoutPosition(view);

        if (position >= newsItems.size()) {
            // 此时显示的是footer,不做处理
            return;
        }

        // Any video row leaving the window releases every player, not just the one in that row.
        if (newsItems.get(position).newsType == NewsItemModel.NEWS_TYPE_VIDEO) {
            VideoPlayerManager.releaseAll();
        }
    }

    /**
     * Scrolls to the top first, then reloads page 1 through onRefresh.
     */
    public void refreshToTop() {
        newsListView.scrollToPosition(0);
        onRefresh();
    }
}
