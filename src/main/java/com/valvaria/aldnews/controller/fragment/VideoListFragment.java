/*
 * Shows one channel's videos in a paged, snapping vertical list with pull-to-refresh, a load-more
 * footer, auto-play, and share and dislike actions. loadVideos requests a page of 10 for the
 * channel read from the arguments. onVideosLoaded then adds that page to newsList, advances
 * pageNum and picks the footer state from the server's total. VideoAdapter callbacks open the
 * share popup or the detail screen, or scroll to the next item. When scrolling stops, the item at
 * scrollPosition is told to play if the current player is not already playing. Row attach and
 * detach, and onPause, are passed to VideoPlayerManager so players follow the rows on screen.
 */
package com.valvaria.aldnews.controller.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.VideoAdapter;
import com.valvaria.aldnews.controller.base.BaseListFragment;
import com.valvaria.aldnews.controller.popup.SharePopupWindow;
import com.valvaria.aldnews.controller.video.widget.SnappingLinearLayoutManager;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.model.ReportModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;
import com.valvaria.aldnews.widget.video.CurrentPlayerHolder;
import com.valvaria.aldnews.widget.video.VideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerView.OnChildAttachStateChangeListener, OnLoadMoreListener {
    private static final String TAG = "VideoListFragment";

    public static final String CHANNEL_ARG = "CHANNEL";
    public static final String TYPE_ARG = "TYPE";

    private RecyclerViewWithFooter recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout loadingView;

    private SnappingLinearLayoutManager layoutManager;
    private VideoAdapter adapter;

    /**
     * Next page to request, starting at 1. Only onVideosLoaded advances it, after a non-empty
     * page, and onRefresh resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Server's total item count from the last successful load. setupViews compares it with
     * newsList size to restore the footer when the view is rebuilt.
     */
    private int totalCount;
    /**
     * Index of the row that scrollToNext last scrolled to. The idle scroll handler plays the video
     * at this index. Starts at 0.
     */
    private int scrollPosition = 0;
    private String channel;

    /**
     * Passed to VideoAdapter, so each change here is followed by an adapter notify call.
     */
    private List<NewsItemModel> newsList = new ArrayList<>();
    /**
     * Reused by both the unlike request and page loads, and cleared before each is filled.
     */
    private Map<String, Object> requestParams = new HashMap<>();

    private Gson gson = new Gson();

    /**
     * Called from the share popup with a row index. It posts an unlike for that item and removes
     * the row only after the server accepts.
     */
    Callback1<Integer> dislikeListener = new Callback1<Integer>() {
        @Override
        public void accept(Integer position) {
            requestParams.clear();
            requestParams.put("newsId", newsList.get(position).dataId);
            requestParams.put("userId", UserPrefs.getUserId());
            requestParams.put("why", "不喜欢");
            requestParams.put("deviceInfo", AppUtils.getAndroidId());
            ApiRequester.post("user/unlike", requestParams,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(BaseModel result) {
                            //设置视频为不喜欢
                            int index = position;
                            // Unboxing to int in the line above makes this call remove(int index).
                            // With the Integer it would call remove(Object) and look for an equal
                            // element instead.
                            newsList.remove(index);
                            adapter.notifyItemRemoved(index);
                            // Marks every remaining row as changed, not only the rows after the
                            // removed one.
                            adapter.notifyItemRangeChanged(0, newsList.size());
                            ToastUtils.show("优化成功");
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            ToastUtils.show("优化失败，请查看是否登录");
                        }
                    });
        }
    };

    /**
     * Sets the favourite flag on the local item only; no request is sent here.
     */
    Callback1<Integer> favoriteListener = new Callback1<Integer>() {
        @Override
        public void accept(Integer position) {
            newsList.get(position).isFav = 1;
        }
    };



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void initData() {
        // Only the channel argument is read. Without arguments, channel stays null and becomes the
        // text "null" in the request path.
        Bundle args = getArguments();
        if (args != null) {
            channel = args.getString(CHANNEL_ARG);
        }
    }

    @Override
    protected void findViews() {
        recyclerView = findView(R.id.videos_recyclerview);
        refreshLayout = findView(R.id.video_refresh_view);
        loadingView = findView(R.id.video_fl_loading);
    }

    @Override
    protected void setupViews() {
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // once scrolling has stopped, let the item scrolled to start playing
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Acts only when a player exists and is not in the playing state, so clickPlay
                    // is never called while it plays.
                    if (CurrentPlayerHolder.getCurrentPlayer() != null
                            && CurrentPlayerHolder.getCurrentPlayer().currentState != VideoPlayerManager.CURRENT_STATE_PLAYING) {
                        // The target row may be off screen, in which case findViewByPosition gives
                        // null and nothing is played.
                        if (layoutManager.findViewByPosition(scrollPosition) != null) {
                            VideoAdapter.VideoViewHolder videoViewHolder = (VideoAdapter.VideoViewHolder)
                                    recyclerView.getChildViewHolder(layoutManager.findViewByPosition(scrollPosition));
                            if (videoViewHolder != null) {
                                videoViewHolder.clickPlay();
                            }
                        }
                    }
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorSwipeRefresh1, R.color.colorSwipeRefresh2,
                R.color.colorSwipeRefresh3, R.color.colorSwipeRefresh4, R.color.colorSwipeRefresh5);
        refreshLayout.setOnRefreshListener(this);

        layoutManager = new SnappingLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Three callbacks, in order: share (its text is ignored), open the detail screen (its
        // labels are ignored), and move to the next video.
        adapter = new VideoAdapter(getContext(), newsList, new Callback2<Integer, String>() {
            @Override
            public void accept(Integer position, String text) {
                showSharePopup(position);
            }
        }, new Callback2<Integer, String>() {
            @Override
            public void accept(Integer position, String labels) {
                Navigator.openVideoDetail(getActivity(), newsList.get(position).dataId, newsList.get(position).newsType, newsList.get(position));
            }
        }, new Callback1<Integer>() {
            @Override
            public void accept(Integer position) {
                scrollToNext(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(this);
        recyclerView.initFooter();

        // When the view is rebuilt while newsList still holds items, the loading overlay is hidden
        // and the footer is restored from totalCount without a new request.
        if (newsList.size() != 0) {
            loadingView.setVisibility(View.GONE);
            if (newsList.size() == totalCount) {
                recyclerView.showEnd();
            } else {
                recyclerView.showLoadMore();
            }
        }
    }

    public void showSharePopup(int position) {
        // 待分享内容
        NewsItemModel item = newsList.get(position);
        int newsType = item.newsType;
        String dataId = item.dataId;
        ShareModel content = new ShareModel();
        content.title = item.title;
        content.picurl = item.videoPic;
        // The share link joins SHARE_HEAD, the news type and the id with a slash. For example,
        // type 3 and id "a1" give SHARE_HEAD + "3/a1".
        content.url = ShareModel.SHARE_HEAD + newsType + "/" + dataId;

        // 显示PopupWindow
        SharePopupWindow popupWindow = new SharePopupWindow(getContext(), content,
                new ReportModel(dataId), item, dataId, dislikeListener, favoriteListener, position, true);
        // Anchored to the activity's decor view and shown at the bottom of the window.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every video player when the fragment leaves the foreground.
        VideoPlayerManager.releaseAll();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes onVideosLoaded clear the list before adding the fresh page.
        pageNum = 1;
        loadVideos(pageNum);
    }

    @Override
    public void onLoadMore() {
        // pageNum already points at the page after the last one loaded.
        loadVideos(pageNum);
    }

    /**
     * The parameter shadows the field. The field, not this argument, decides whether the list is
     * cleared and is the value advanced in onVideosLoaded.
     */
    private void loadVideos(int pageNum) {
        if (pageNum == 1) {
            // Only a first-page load shows the refresh spinner; load-more relies on the footer.
            refreshLayout.setRefreshing(true);
        }
        requestParams.clear();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", 10);
        requestParams.put("userId", UserPrefs.getUserId());
        // channel is appended to the path. A failure only stops the spinner and leaves pageNum
        // unchanged, so the same page is asked for again next time.
        ApiRequester.get("contents/subIndexList/" + channel, requestParams,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        onVideosLoaded(gson.fromJson(result.getData(), NewsModel.class));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void onVideosLoaded(NewsModel newsModel) {
        refreshLayout.setRefreshing(false);
        // A missing or empty page leaves the list, pageNum and footer untouched. The loading
        // overlay stays visible if nothing was ever loaded.
        if (newsModel == null || newsModel.list == null || newsModel.list.size() == 0) {
            ToastUtils.showResource(R.string.no_news_data);
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Page 1 replaces the list; later pages are appended.
        if (pageNum == 1) {
            newsList.clear();
        }
        NewsItemHelper.assignNewsType(newsModel);
        newsList.addAll(newsModel.list);
        pageNum++;
        adapter.notifyDataSetChanged();
        totalCount = newsModel.total;
        // For example, with a total of 25 and pages of 10, load-more shows after 10 and 20 items
        // and the end marker at 25. If the list size never equals the total, load-more stays.
        if (newsList.size() == newsModel.total) {
            recyclerView.showEnd();
        } else {
            recyclerView.showLoadMore();
        }
    }

    @Override
    public void loadData() {
        // Loads whatever page pageNum points at, which is page 1 on first use.
        loadVideos(pageNum);
    }

    @Override
    public void onChildViewAttachedToWindow(View v) {
        // Hands the attached row and the id of its player view to VideoPlayerManager.
        VideoPlayerManager.onChildAttached(v, R.id.video_jz);
    }

    @Override
    public void onChildViewDetachedFromWindow(View v) {
        VideoPlayerManager.onChildDetached(v);
    }

    /**
     * Jumps to the top without animation, then reloads page 1.
     */
    public void refreshToTop() {
        recyclerView.scrollToPosition(0);
        onRefresh();
    }

    public void scrollToNext(int position) {
        // True when position is the last index, for example 4 with 5 items, so there is no next
        // video.
        if (position + 1 > newsList.size() - 1) {
            ToastUtils.show("没有更多视频");
        } else {
            // Stored so the idle scroll handler starts this row's video once the smooth scroll
            // stops.
            scrollPosition = position + 1;
            recyclerView.smoothScrollToPosition(scrollPosition);
        }
    }
}
