/*
 * Shows a vertical, paged list of related videos, plus a player mode with comments for the
 * selected video. initData builds the adapter with small listener objects that call back into this
 * activity, then loads the first page; if no item was passed in, it fetches the item's detail
 * first. When scrolling comes to rest, the newly settled row is played. playVideoAt moves that
 * row's player into the surface container, hides the list and loads comments for the video. Back
 * is resolved by two flags: inCommentDetail closes the reply fragment, then isFullscreen leaves
 * player mode, and otherwise the screen finishes.
 */
package com.valvaria.aldnews.controller.video;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.VideoAdapter;
import com.valvaria.aldnews.controller.adapter.VideoDetailAdapter;
import com.valvaria.aldnews.controller.detail.CommentBaseActivity;
import com.valvaria.aldnews.controller.popup.SharePopupWindow;
import com.valvaria.aldnews.controller.video.fragment.VideoCommentFragment;
import com.valvaria.aldnews.controller.video.widget.SnappingLinearLayoutManager;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.model.ReportModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.FragmentManagerHelper;
import com.valvaria.aldnews.util.NetworkUtil;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;
import com.valvaria.aldnews.widget.video.CurrentPlayerHolder;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;
import com.valvaria.aldnews.widget.video.PlayerMatcher;
import com.valvaria.aldnews.widget.video.PlayerState;
import com.valvaria.aldnews.widget.video.VideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also watches its own video list for rows attaching and detaching, and handles clicks on the back
 * and close-comment views.
 */
public class VideoDetailActivity extends CommentBaseActivity implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
   private final String logTag = "VideoDetailActivity";
   private RecyclerViewWithFooter recyclerView;
   private ImageView backButton;
   private LinearLayout commentContainer;
   private TextView closeCommentView;
   /**
    * The row that last settled after a scroll; the scroll listener compares against it to decide
    * whether to start playback, and restores its cover.
    */
   private int lastPosition = 0;
   private JZVideoPlayerStandard player;
   private ViewGroup surfaceContainer;
   /**
    * True while in player mode, with comments shown and the list hidden. playVideoAt sets it and
    * exitPlayerMode clears it; back handling and initView read it.
    */
   private boolean isFullscreen = false;
   private VideoDetailAdapter adapter;
   public static final String VIDEO_MODEL_KEY = "VIDEO_MODEL";
   private SnappingLinearLayoutManager layoutManager;
   /**
    * Page number for loadRelatedVideos. appendVideos increments it and treats 1 as a fresh list.
    */
   private int relatedPage = 1;
   /**
    * The next comment page to request. loadCommentPage advances it and exitPlayerMode resets it to
    * 1, so each played video's comments start from the first page.
    */
   private int commentPage = 1;
   private Gson gson = new Gson();
   private Map<String, Object> videoRequestParams = new HashMap<>();
   private NewsItemModel newsItem;
   private List<NewsItemModel> videoList = new ArrayList<>();
   private FragmentManagerHelper fragmentHelper;
   private VideoCommentFragment commentFragment;
   private FragmentTransaction fragmentTransaction;
   /**
    * True while the reply fragment is shown; back handling checks it before player mode.
    */
   private boolean inCommentDetail = false;
   /**
    * -1 means nothing has played yet, and exitPlayerMode then skips replaying an item.
    */
   private int playingIndex = -1;

   @Override
   protected int getLayoutId() {
      return R.layout.activity_video_detail;
   }

   @Override
   protected void initArgs() {
      super.initArgs();
      // The item may be absent, and initData then loads it using newsId and newsType.
      newsItem = getIntent().getParcelableExtra(VIDEO_MODEL_KEY);
   }

   @Override
   protected int getItemLayoutId() {
      return R.layout.item_video_comment_entire_floor_view;
   }

   @Override
   protected void initView() {
      // The comment rows' text colour and floor background are set only when not in player mode.
      if(!isFullscreen) {
         setTextColorRes(R.color.white_ffffff);
         setFloorBackgroundRes(R.drawable.shap_round_dark_gray);
         super.initView();
      }
      layoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      recyclerView = findView(R.id.rv_video_detail);
      recyclerView.setLayoutManager(layoutManager);
      // Each load-more on the video list requests relatedPage, which appendVideos advances once a
      // page arrives.
      recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void onLoadMore() {
            loadRelatedVideos(relatedPage);
         }
      });
      // The inherited comment list pages through loadCommentPage.
      recyclerViewWithFooter.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void onLoadMore() {
            loadCommentPage(commentPage);
         }
      });

      // This manager logs exceptions thrown during layout of the comment list instead of letting
      // them propagate.
      recyclerViewWithFooter.setLayoutManager(new MyLinearLayoutManager(this));
      backButton = findView(R.id.iv_video_detail_back);
      closeCommentView = findView(R.id.tv_close_comment);
      surfaceContainer = findView(R.id.ll_surface_container);
      commentContainer = findView(R.id.video_comment_container);
      backButton.setOnClickListener(this);
      closeCommentView.setOnClickListener(this);
   }

   @Override
   protected void initData() {
      recordReadHistory();
      initListeners();
      // Resetting to 1 before the first load makes appendVideos treat the first response as a
      // fresh list.
      relatedPage = 1;
      adapter = new VideoDetailAdapter(this, videoList, ScrollToPositionListener.of(this), PlayVideoListener.of(this), PraiseListener.of(this),
                                       ShareListener.of(this), EmptyPairListener.getInstance(), NextVideoListener.of(this));
      recyclerView.setAdapter(adapter);
      // Without a passed-in item, the detail is fetched first and the list loads in its callback,
      // because loadRelatedVideos reads newsItem.
      if(newsItem != null) {
         loadRelatedVideos(relatedPage);
      } else {
         loadNewsDetail(newsId, newsType);
      }
      recyclerView.addOnChildAttachStateChangeListener(this);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The work below runs only when the list comes to rest, not on every scrolled frame.
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
               // A fully visible row is preferred; if none is fully visible, for example when rows
               // are taller than the list, the first partly visible row is used.
               int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
               if(firstVisibleItem == RecyclerView.NO_POSITION) {
                  firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
               }
               // The previously settled row gets its cover back before the new row plays.
               showCover(recyclerView, layoutManager, lastPosition);
               // Playback starts only when the settled row has changed; settling again on row 2
               // while lastPosition is 2 starts nothing.
               if(firstVisibleItem != lastPosition) {
                  ((VideoDetailAdapter.MyHolder) recyclerView.getChildViewHolder(layoutManager.findViewByPosition(firstVisibleItem))).clickPlay();
               }
               // Hides the settled row's unplayed overlay; any exception here is printed and
               // ignored.
               try {
                  ((VideoDetailAdapter.MyHolder) recyclerView.getChildViewHolder(layoutManager.findViewByPosition(firstVisibleItem))).setUnplayVisible(false);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               lastPosition = firstVisibleItem;
            }
         }

         @Override
         public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
         }
      });
   }

   void scrollToPosition(Integer position, String videoId) {
      // Only the position is used; the video id is ignored.
      recyclerView.smoothScrollToPosition(position);
   }

   /**
    * Enters player mode for a row. It records the row in playingIndex, hides the list while
    * keeping its layout space, shows the comment container, moves the row's player into
    * surfaceContainer with the item's cover picture, and loads the first comment page for that
    * video.
    */
   void playVideoAt(Integer position, JZVideoPlayerStandard player) {
      playingIndex = position;
      String videoId = videoList.get(position).dataId;
      this.player = player;
      recyclerView.smoothScrollToPosition(position);
      commentContainer.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.INVISIBLE);
      isFullscreen = true;
      player.attachTo(this, surfaceContainer, videoList.get(position).videoPic);
      // From here on newsId names the played video rather than the opening item, and the
      // unsubscribes in onDestroy use whatever value it holds last.
      this.newsId = videoId;
      loadCommentPage(commentPage);
   }

   void praiseAt(Integer position, TextView view) {
      praise(position, view);
   }

   void shareAt(Integer position, String videoId) {
      shareVideo(position);
   }

   void nextVideo(Integer position) {
      playNextVideo(position);
   }

   /**
    * Makes the cover image of the row at position visible again. Any exception, such as from a
    * holder of another type, is printed and nothing else changes.
    */
   private void showCover(RecyclerView recyclerView, SnappingLinearLayoutManager layoutManager, int position) {
      try {
         ImageView cover = ((VideoDetailAdapter.MyHolder) recyclerView.getChildViewHolder(layoutManager.findViewByPosition(position)))
                 .getUnplayImage();
         if(cover != null) {
            cover.setVisibility(View.VISIBLE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   protected void onResume() {
      super.onResume();
      if(CurrentPlayerHolder.getPlayer() != null) {
         CurrentPlayerHolder.getPlayer().resume();
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Only a player that is playing right now is paused, by simulating a tap on its start
      // button, so a video already paused stays paused.
      if(CurrentPlayerHolder.getPlayer() != null && CurrentPlayerHolder.getPlayer().currentState == JZVideoPlayerStandard.CURRENT_STATE_PLAYING) {
         CurrentPlayerHolder.getPlayer().startButton.performClick();
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Releases all video players and removes the event subscriptions keyed by adapter class and
      // by newsId.
      VideoPlayerManager.releaseAll();
      EventBus.unsubscribe("COMMENT_NUM", VideoDetailAdapter.class);
      EventBus.unsubscribe("COMMENT_NUM", VideoAdapter.class);
      EventBus.unsubscribe("VIDEO_BACK", newsId);
      EventBus.unsubscribe("COLLECTION_STATUS", newsId);
   }

   @Override
   public void onBackPressed() {
      // Back unwinds one level at a time: the reply fragment first, then player mode, then the
      // screen.
      if(inCommentDetail) {
         closeCommentDetail();
      } else if(isFullscreen) {
         exitPlayerMode();
      } else {
         finish();
         super.onBackPressed();
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.iv_video_detail_back:
            if(inCommentDetail) {
               closeCommentDetail();
            } else if(isFullscreen) {
               exitPlayerMode();
            } else {
               // The on-screen back button releases all players before finishing, which the system
               // back path here does not do.
               JZVideoPlayerStandard.releaseAll();
               finish();
            }
            break;
         case R.id.tv_close_comment:
            exitPlayerMode();
            break;
      }
   }

   private void praise(int position, TextView zanView) {
      // A selected view means the item is already liked, so a second tap shows a toast instead of
      // sending, and likeNews is always called with true.
      if(!zanView.isSelected()) {
         likeNews(!zanView.isSelected(), videoList.get(position).dataId, LikeResultListener.of(this, zanView, position));
      } else {
         ToastUtils.showResource(R.string.comment_praised);
      }
   }

   /**
    * Toggles the view's selection, marks the item liked, increments its count and reformats the
    * text; a likeSize of 99 becomes 100. VIDEO_BACK is then published with the item id and new
    * count for subscribers.
    */
   void onLikeSuccess(TextView zanView, int position, BaseModel baseModel) {
      zanView.setSelected(!zanView.isSelected());
      videoList.get(position).isLike = 1;
      videoList.get(position).likeSize++;
      zanView.setText(NewsItemHelper.formatCount(videoList.get(position).likeSize));
      EventBus.publishFiltered("VIDEO_BACK", videoList.get(position).dataId, videoList.get(position).likeSize);
   }

   /**
    * Reverses playVideoAt. It shows the list, takes the player back out of surfaceContainer, hides
    * and empties the comments, and resets commentPage to 1. The player field must have been set by
    * an earlier playVideoAt.
    */
   public void exitPlayerMode() {
      JZVideoPlayerStandard.resetState();
      recyclerView.setVisibility(View.VISIBLE);
      player.detachFrom(this, surfaceContainer);
      commentContainer.setVisibility(View.GONE);
      commentPage = 1;
      isFullscreen = false;
      commentList.clear();
      commentAdapter.notifyDataSetChanged();
      // If a video was played, clickPlay is called again on that row's holder in the list.
      if(playingIndex != -1) {
         ((VideoDetailAdapter.MyHolder) recyclerView.getChildViewHolder(layoutManager.findViewByPosition(playingIndex))).clickPlay();
      }
   }

   /**
    * Opens the reply fragment for one comment unless commentLocked is set. It records the reply
    * target ids, hides the video list, and replaces fl_video_comment_detail with a new
    * VideoCommentFragment. commentLocked stays set until closeCommentDetail, so repeated taps open
    * only one fragment.
    */
   public void openCommentDetail(CommentModel.CommentBean comment) {
      if(!commentLocked) {
         ToastUtils.show("查看更多数据");
         replyCommentId = comment.getCommentId();
         replyUserId = comment.getUserId();
         fragmentHelper = FragmentManagerHelper.getInstance(this);
         commentFragment = new VideoCommentFragment();
         commentLocked = true;
         recyclerView.setVisibility(View.GONE);
         commentFragment.init(handler, comment, replyCallback);
         fragmentTransaction = fragmentHelper.beginTransaction();
         fragmentTransaction.replace(R.id.fl_video_comment_detail, commentFragment);
         // commitAllowingStateLoss lets the transaction go through even after the activity's state
         // has been saved.
         fragmentTransaction.commitAllowingStateLoss();
         inCommentDetail = true;
      }
   }

   /**
    * Offline, it returns after a toast. On success the parsed item becomes newsItem and the first
    * list page loads. An error shows a toast.
    */
   private void loadNewsDetail(String id, int newsType) {
      if(!NetworkUtil.isConnected(this)) {
         ToastUtils.show(getString(R.string.no_network));
         return;
      }

      videoRequestParams.clear();
      // On success relatedPage is still 1, so the related list starts fresh with the fetched item.
      ApiRequester.get("score/news/" + id + "/comment", videoRequestParams, new ResponseCallback() {
         @Override
         public void onSuccess(BaseModel baseModel) {
            newsItem = gson.fromJson(baseModel.getData(), NewsItemModel.class);
            loadRelatedVideos(relatedPage);
         }

         @Override
         public void onFailure(Throwable t) {
            ToastUtils.show("视频加载失败");
         }
      });

   }

   public void loadRelatedVideos(int page) {
      if(!NetworkUtil.isConnected(this)) {
         ToastUtils.show(getString(R.string.no_network));
         return;
      }

      // videoRequestParams is shared with loadNewsDetail and cleared on every call.
      videoRequestParams.clear();
      // Each page holds 10 items. userId is sent only when it is nonzero, and equipment only when
      // the Android id is non-empty.
      videoRequestParams.put("pageNum", page);
      videoRequestParams.put("pageSize", 10);
      int userId = UserPrefs.getUserId();
      String androidId = AppUtils.getAndroidId();
      if(userId != 0) {
         videoRequestParams.put("userId", userId);
      }
      if(!TextUtils.isEmpty(androidId)) {
         videoRequestParams.put("equipment", androidId);
      }
      // newsItem must be set at this point, which is why initData defers this call until
      // loadNewsDetail succeeds.
      videoRequestParams.put("keyWord", newsItem.labelArray);
      videoRequestParams.put("newsType", newsItem.newsType);

      ApiRequester.get("push/", videoRequestParams, new ResponseCallback() {
         @Override
         public void onSuccess(BaseModel baseModel) {
            appendVideos(gson.fromJson(baseModel.getData(), NewsModel.class));
         }

         // A failed page is ignored and relatedPage stays unchanged, so the next load-more asks
         // for the same page again.
         @Override
         public void onFailure(Throwable t) {}
      });
   }

   /**
    * commentPage moves on as soon as the request is issued, not on success.
    */
   private void loadCommentPage(int page) {
      loadComments(page);
      commentPage++;
   }

   @Override
   public void onChildViewAttachedToWindow(View view) {
      // Each row that comes into view gets its title bar shown; a row without that view throws,
      // and the exception is printed.
      try {
         view.findViewById(R.id.ll_video_detail_title).setVisibility(View.VISIBLE);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onChildViewDetachedFromWindow(View view) {
      // A row leaving the screen gets its unplayed cover and its title back.
      try {
         view.findViewById(R.id.iv_video_unplay).setVisibility(View.VISIBLE);
         view.findViewById(R.id.ll_video_detail_title).setVisibility(View.VISIBLE);
      } catch (Exception e) {
         e.printStackTrace();
      }
      VideoPlayerManager player = view.findViewById(R.id.jz_video_detail_player);
      if(player != null) {
         // If the departing row's player has the url currently playing, as judged by
         // PlayerMatcher, all players are released so the hidden video stops.
         if(PlayerMatcher.matches(player.url, PlayerState.getCurrentUrl())) {
            VideoPlayerManager.releaseAll();
         }
      }
   }

   /**
    * On the first page the list is rebuilt with newsItem at index 0, ahead of the related videos;
    * later pages only append.
    */
   private void appendVideos(NewsModel videoModel) {
      if(relatedPage == 1) {
         videoList.clear();
         videoList.add(newsItem);
      }
      videoList.addAll(videoModel.list);
      relatedPage++;
      adapter.notifyDataSetChanged();
      // The footer reports no more data only when the list size, which includes newsItem, equals
      // videoModel.total exactly.
      if(videoList.size() == videoModel.total) {
         recyclerView.setNoMoreData();
      } else {
         recyclerView.setLoadComplete();
      }
   }

   /**
    * Builds share data from the item at position: its title, its cover picture, and a URL made of
    * SHARE_HEAD followed by newsType/dataId, so type 3 and id 42 give SHARE_HEAD + "3/42". A
    * ReportModel for the same id goes to the popup, which is shown at the bottom of the window.
    */
   public void shareVideo(int position) {
      NewsItemModel newsItemModel = videoList.get(position);
      int type = newsItemModel.newsType;
      String id = newsItemModel.dataId;
      final ShareModel videoShare = new ShareModel();
      videoShare.title = newsItemModel.title;
      videoShare.picurl = newsItemModel.videoPic;
      videoShare.url = ShareModel.SHARE_HEAD + type + "/" + id;

      SharePopupWindow sharePopupWindow = new SharePopupWindow(this, videoShare, new ReportModel(id));
      sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
   }

   /**
    * Removes the reply fragment, unlocks openCommentDetail and clears the posted callback.
    */
   public void closeCommentDetail() {
      fragmentHelper.removeFragment(commentFragment);
      commentLocked = false;
      setPostedCallback(null);
      inCommentDetail = false;
   }

   public void playNextVideo(int position) {
      // The last index is size - 1. With 5 videos, position 4 gets a toast and positions 0 to 3
      // scroll to the next row.
      if(position >= videoList.size() - 1) {
         ToastUtils.show("没有更多视频");
      } else {
         recyclerView.smoothScrollToPosition(position + 1);
      }
   }

   /**
    * Layout manager for the comment list; it catches exceptions from laying out children and logs
    * them under logTag.
    */
   public class MyLinearLayoutManager extends LinearLayoutManager {
      MyLinearLayoutManager(Context context) {
         super(context);
      }

      @Override
      public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
         try {
            super.onLayoutChildren(recycler, state);
         } catch (Exception e) {
            Log.e(logTag, "onLayoutChildren: " + e.getMessage());
         }
      }

   }
}
