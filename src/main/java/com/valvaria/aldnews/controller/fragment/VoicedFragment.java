/*
 * Builds the audio tab: an auto-advancing banner carousel, a horizontal channel strip and a paged
 * recommendation list, each loaded by its own request started in setupViews. Non-empty banner and
 * channel results, and the first recommendation page, are written to the disk cache as JSON. When
 * the recommendation request fails, loadCachedData shows whatever was cached. onRecommendLoaded
 * advances pageNum, and onRefresh resets it and reloads all three sections. onPageSelected and
 * BannerTimer share currentBanner and bannerIdle to move the carousel. Small helper classes
 * forward measuring, app-bar offset and banner click events back to package-private methods here.
 */
package com.valvaria.aldnews.controller.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.GenericRecyclerAdapter;
import com.valvaria.aldnews.controller.adapter.ImagePagerAdapter;
import com.valvaria.aldnews.controller.adapter.MultiTypeAdapter;
import com.valvaria.aldnews.controller.adapter.base.DelegationAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.GalleryAdapter;
import com.valvaria.aldnews.controller.adapter.base.news.MusicAdapter;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.model.VoicedBannerModel;
import com.valvaria.aldnews.model.VoicedChannelModel;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.cache.CacheManager;
import com.valvaria.aldnews.util.cache.disk.DiskCache;
import com.valvaria.aldnews.widget.RoundedImageView;
import com.valvaria.aldnews.widget.UcSwipeRefreshLayout;
import com.valvaria.aldnews.widget.ViewPagerScroller;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;
import com.valvaria.aldnews.widget.holder.LoadingItemHolder;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicedFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnLoadMoreListener {

    /**
     * Channel id whose list is used as the recommendations.
     */
    private static final int CHANNEL_ID = 810000;
    /**
     * Milliseconds between automatic banner advances.
     */
    private static final long BANNER_INTERVAL = 4000;
    /**
     * Banner height as a fraction of its width.
     */
    private static final float BANNER_ASPECT_RATIO = 0.48f;
    private static final float PADDING_RATIO = 0.025f;
    /**
     * Side margin in dp, subtracted twice from the screen width to get the banner width.
     */
    private static final int PADDING_DP = 15;
    /**
     * Disk cache keys, each holding the last JSON shown for one section.
     */
    private static final String RECOMMEND_CACHE_KEY = "VOICED_RECOMMEND";
    private static final String CHANNEL_CACHE_KEY = "VOICED_CHANNEL";
    private static final String BANNER_CACHE_KEY = "VOICED_BANNER";

    private TextView searchView;
    private LinearLayout indicatorLayout;
    private ImageView musicIcon;
    private RecyclerViewWithFooter contentRecyclerView;
    private RecyclerView channelRecyclerView;
    private UcSwipeRefreshLayout refreshLayout;
    private FrameLayout bannerContainer;
    private ViewPager bannerPager;
    private AppBarLayout appBarLayout;
    private LinearLayout titleView;

    private Gson gson;
    private DiskCache cache;

    private ImagePagerAdapter bannerAdapter;
    private GenericRecyclerAdapter channelAdapter;
    private MultiTypeAdapter contentAdapter;
    /**
     * Holds the gallery and music delegates that contentAdapter uses to pick a row type.
     */
    private DelegationAdapter adapterManager;

    private List<ImageView> bannerViews;
    private List<VoicedBannerModel.Banner> banners;
    private List<VoicedChannelModel.Channel> channels;
    private List<NewsItemModel> newsItems;

    private AnimationDrawable musicAnimation;

    /**
     * Index of the selected banner. It is kept across reloads and restored after each rebuild.
     */
    private int currentBanner = 0;
    private int bannerWidth;
    private int bannerHeight;

    /**
     * True while the pager is idle or has just selected a page. BannerTimer advances only then, so
     * it never moves a page the user is dragging.
     */
    private boolean bannerIdle = true;
    /**
     * Next recommendation page to request, starting at 1.
     */
    private int pageNum = 1;

    private BannerTimer bannerTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voiced;
    }

    @Override
    protected void initData() {
        gson = new Gson();
        bannerViews = new ArrayList<>();
        banners = new ArrayList<>();
        channels = new ArrayList<>();
        newsItems = new ArrayList<>();
    }

    @Override
    protected void findViews() {
        titleView = findView(R.id.title_view);
        musicIcon = findView(R.id.iv_music);
        searchView = findView(R.id.tv_search);
        indicatorLayout = findView(R.id.ll_index);
        bannerContainer = findView(R.id.fl_banner);
        refreshLayout = findView(R.id.swipe_refresh);
        appBarLayout = findView(R.id.mAppBarLayout);
        bannerPager = findView(R.id.vp_recommend);
        channelRecyclerView = findView(R.id.rv_channel);
        contentRecyclerView = findView(R.id.rv_content);

        ScreenUtils.fitStatusBar(getActivity(), titleView);
        contentRecyclerView.setOnLoadMoreListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorSwipeRefresh1, R.color.colorSwipeRefresh2,
                R.color.colorSwipeRefresh3, R.color.colorSwipeRefresh4, R.color.colorSwipeRefresh5);
        refreshLayout.setOnRefreshListener(this);

        searchView.setOnClickListener(this);
        musicIcon.setOnClickListener(this);

        // Posted, so the banner size is computed on a later pass of the UI thread rather than
        // during findViews.
        searchView.post(VoicedMeasureTask.create(this));

        // The music icon's drawable must be an AnimationDrawable, or this cast throws.
        musicAnimation = (AnimationDrawable) musicIcon.getDrawable();

        addAppBarListener();
    }

    void measureBannerSize() {
        computeBannerSize();
    }

    @Override
    protected void setupViews() {
        cache = CacheManager.getDiskCache();
        bannerTimer = new BannerTimer(Long.MAX_VALUE, BANNER_INTERVAL); //倒计时时长要足够大
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecyclerView.setLayoutManager(manager);
        // Channel rows use holders supplied through VoicedLoadingFactory.
        channelAdapter = new GenericRecyclerAdapter<>(VoicedLoadingFactory.create(this));
        channelAdapter.setItems(channels);
        channelRecyclerView.setAdapter(channelAdapter);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterManager = new DelegationAdapter<>();
        adapterManager.addDelegate(new GalleryAdapter());
        adapterManager.addDelegate(new MusicAdapter());

        contentAdapter = new MultiTypeAdapter<>();
        contentAdapter.setItems(newsItems);
        contentAdapter.setDelegationAdapter(adapterManager);
        contentRecyclerView.setAdapter(contentAdapter);
        contentRecyclerView.initFooter();

        // The three requests start together, and each fills its own section independently.
        loadBanners();
        loadChannels();
        loadRecommend();
    }

    BaseItemViewHolder createLoadingView() {
        return new LoadingItemHolder(getActivity());
    }

    private void addAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(VoicedOffsetListener.create(this));
    }

    void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Swipe refresh is enabled only while the app bar is fully expanded, that is, at offset 0.
        if (offset == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Fallback used when the recommendation request fails. Cached recommendations are shown only
     * if nothing has loaded yet, so they never replace or extend live items. Cached channels and
     * banners replace the current ones whenever the cache has them.
     */
    private void loadCachedData() {
        if (pageNum == 1 && newsItems.size() == 0) {
            String cachedRecommend = cache.getString(RECOMMEND_CACHE_KEY);
            if (!TextUtils.isEmpty(cachedRecommend)) {
                onRecommendLoaded(gson.fromJson(cachedRecommend, NewsModel.class));
            }
        }

        String cachedChannels = cache.getString(CHANNEL_CACHE_KEY);
        if (!TextUtils.isEmpty(cachedChannels)) {
            showChannels(gson.fromJson(cachedChannels, new TypeToken<List<VoicedChannelModel.Channel>>() {}.getType()));
        }

        String cachedBanners = cache.getString(BANNER_CACHE_KEY);
        if (!TextUtils.isEmpty(cachedBanners)) {
            showBanners(gson.fromJson(cachedBanners, new TypeToken<List<VoicedBannerModel.Banner>>() {}.getType()));
        }
    }

    private void computeBannerSize() {
        // For example, a screen 1080 px wide at a density where 15 dp is 45 px gives 1080 - 90 =
        // 990 px wide, and 990 * 0.48 = 475.2, truncated to 475 px high.
        bannerWidth = getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(PADDING_DP) * 2;
        bannerHeight = (int) (bannerWidth * BANNER_ASPECT_RATIO);
    }

    private void showBanners(List<VoicedBannerModel.Banner> bannerData) {
        // Null or empty data leaves the current banners and views as they were.
        if (bannerData == null || bannerData.isEmpty()) {
            return;
        }


        // Views and indicator dots are rebuilt from scratch so their indices match banners.
        banners.clear();
        banners.addAll(bannerData);
        bannerViews.clear();
        indicatorLayout.removeAllViews();

        bannerPager.setOnPageChangeListener(this);

        for (int i  = 0; i < banners.size(); i++) {
            VoicedBannerModel.Banner banner = banners.get(i);
            ImageView view = new RoundedImageView(getActivity(), RoundedImageView.TYPE_ROUND,
                    ScreenUtils.dp2px(3));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(getActivity(), banner.imageUrl, view);
            view.setPadding(ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(15), 0);

            view.setOnClickListener(VoicedBannerClickListener.create(this, banner));

            bannerViews.add(view);
            View indicatorItem = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtils.dp2px(5),
                    ScreenUtils.dp2px(5)
            );
            params.leftMargin = ScreenUtils.dp2px(10);
            indicatorItem.setBackgroundResource(R.drawable.select_banner);
            indicatorItem.setLayoutParams(params);
            // Dots start disabled; onPageSelected turns on the selected one.
            indicatorItem.setEnabled(false);

            indicatorLayout.addView(indicatorItem);

        }

        // Re-serialised from the list just shown, so the cache matches the screen.
        cache.putString(BANNER_CACHE_KEY, gson.toJson(banners));

        bannerAdapter = new ImagePagerAdapter(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        // Restores the last selected index after a rebuild.
        bannerPager.setCurrentItem(currentBanner);


        // Cancelling first keeps repeated rebuilds from stacking ticks. A single banner gets no
        // auto-advance.
        bannerTimer.cancel();

        if (banners.size() > 1) {
            bannerTimer.start();
        }

        // Makes each page change take 500 ms.
        ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
        scroller.setScrollDuration(500);
        scroller.attachTo(bannerPager);

        if (banners.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    void onBannerClick(VoicedBannerModel.Banner  banner, View view) {
        Navigator.openVoicedDetailByUid(getActivity(), banner.dataId, banner.newsType);
    }

    private void loadBanners() {
        // A null result, a code other than 200 or a failure changes nothing, so the previous or
        // cached banners stay.
        ApiRequester.get("contents/list", null, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                if (result != null) {
                    if (result.code == 200) {
                        String data = result.getData();
                        List<VoicedBannerModel.Banner> banners = gson.fromJson(data,
                                new TypeToken<List<VoicedBannerModel.Banner>>() {}.getType());
                        showBanners(banners);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    private void loadChannels() {
        // Same handling as loadBanners: only a 200 result updates the channel strip.
        ApiRequester.get("contents/categories/audio", null, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                if (result != null) {
                    if (result.code == 200) {
                        String data = result.getData();
                        List<VoicedChannelModel.Channel> channels = gson.fromJson(data,
                                new TypeToken<List<VoicedChannelModel.Channel>>(){}.getType());
                        showChannels(channels);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    private void loadRecommend() {
        Map<String, Object> params = new HashMap<>();
        params.clear();
        params.put("pageNum", pageNum);
        params.put("userId", UserPrefs.getUserId());
        params.put("pageSize", 10);
        // Unlike the other requests, this path is prefixed with the API base URL.
        ApiRequester.get(AppConfig.getApiBaseUrl() + "contents/subIndexList/" + CHANNEL_ID,
                params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                if (result != null) {
                    if (result.code == 200) {
                        onRecommendLoaded(gson.fromJson(result.getData(), NewsModel.class));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the spinner stops and the cached sections are shown instead.
                refreshLayout.setRefreshing(false);
                loadCachedData();
            }
        });
    }

    private void onRecommendLoaded(NewsModel newsModel) {
        refreshLayout.setRefreshing(false);
        // A null list only shows a toast. An empty list still passes and ends paging.
        if (newsModel == null || newsModel.list == null) {
            ToastUtils.showResource(R.string.no_news_data);
            return;
        }

        // A page shorter than the page size of 10 is taken as the last one. For example, page 1
        // with 10 items shows load-more, and page 2 with 4 items sets the end text.
        if (newsModel.list.size() < 10) {
            contentRecyclerView.setEnd(getActivity().getResources().getString(R.string.no_news_data));
        } else {
            contentRecyclerView.showLoadMore();
        }

        NewsItemHelper.assignNewsType(newsModel);

        // Only page 1 is cached, as the whole model, so loadCachedData can restore the first
        // screen.
        if (pageNum == 1) {
            newsItems.clear();
            cache.putString(RECOMMEND_CACHE_KEY, gson.toJson(newsModel));
        }
        newsItems.addAll(newsModel.list);
        // Advanced after any non-null list, so the next onLoadMore asks for the following page.
        pageNum++;

        contentAdapter.notifyDataSetChanged();
    }

    private void showChannels(List<VoicedChannelModel.Channel> channelData) {
        // Null or empty data keeps the strip and its cache unchanged.
        if (channelData == null || channelData.isEmpty()) {
            return;
        }

        channels.clear();
        channels.addAll(channelData);
        cache.putString(CHANNEL_CACHE_KEY, gson.toJson(channels));
        channelRecyclerView.setVisibility(View.VISIBLE);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        loadRecommend();
    }

    @Override
    public void onRefresh() {
        // Resetting pageNum makes onRecommendLoaded clear the list. Channels and banners are
        // reloaded as well.
        pageNum = 1;
        loadRecommend();
        loadChannels();
        loadBanners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_music:
                Navigator.openVoicedDetailWithReadyFlag(getActivity(), true);
                break;
            case R.id.tv_search:
                Navigator.openVoicedSearch(getActivity());
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!banners.isEmpty()) {
            // The modulo keeps the index inside banners; for example, position 5 with 3 banners
            // gives 2.
            int realPosition = position % banners.size();
            // Turns the new dot on and the previous one off. The null checks cover an index with
            // no dot.
            if (indicatorLayout.getChildAt(realPosition) != null) {
                indicatorLayout.getChildAt(realPosition).setEnabled(true);
            }
            if (indicatorLayout.getChildAt(currentBanner) != null) {
                indicatorLayout.getChildAt(currentBanner).setEnabled(false);
            }
            currentBanner = realPosition;
            bannerIdle = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging or settling pauses auto-advance until the pager is idle again.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            bannerIdle = true;
        } else{
            bannerIdle = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching the pager after the fragment is destroyed.
        bannerTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The music shortcut shows only when the player holds a non-empty list, and its animation
        // runs only while the service is playing.
        if (VoicedPlayerManager.getInstance().getVoicedList() != null
                && !VoicedPlayerManager.getInstance().getVoicedList().isEmpty()) {
            musicIcon.setVisibility(View.VISIBLE);
        } else {
            musicIcon.setVisibility(View.GONE);
        }

        if (VoicedPlayerManager.getInstance().getService().isPlaying()) {
            musicAnimation.start();
        } else {
            musicAnimation.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("VoicedFragment", "onStart");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("VoicedFragment", "onStop");
    }

    /**
     * Repeating ticker: onTick fires every BANNER_INTERVAL ms, and onFinish starts it again.
     */
    class BannerTimer extends CountDownTimer {
        BannerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Advances one page per tick, but only when the pager is idle and has views. A pager of
            // a few pages goes back to the first after the last.
            if (bannerIdle && !bannerViews.isEmpty()) {
                bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount());
            }
        }

        @Override
        public void onFinish() {
            // Restarts the same timer so the carousel keeps going if the long duration ever runs
            // out.
            bannerTimer.start();
        }
    }
}
