/*
 * Shows a paged comment list for one news item and wires the bottom-bar actions: writing a
 * comment, collecting, sharing and opening the full comment list. initArgs records the read and
 * loads the ShareModel from the intent. initView builds the CommentListAdapter from fields set
 * before it and attaches it to the recycler. initData requests page 1. Each successful response
 * goes through bindComments, which appends to commentList, advances pageIndex and lets
 * updateFooter choose between load-more and end; onLoadMore then asks for pageIndex again. Replies
 * go through replyCallback or resetReply into showReplyDialog, whose CommentPopup reports a posted
 * comment to getPostedCallback.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.CommentListAdapter;
import com.valvaria.aldnews.controller.popup.CommentPopup;
import com.valvaria.aldnews.controller.video.VideoDetailActivity;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.NewsTypeMapper;
import com.valvaria.aldnews.util.NetworkUtil;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Action;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.OnLoadMoreListener;
import com.valvaria.aldnews.widget.recyclerviewWithfooter.RecyclerViewWithFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentBaseActivity extends WebBaseActivity implements OnLoadMoreListener {
    /**
     * Intent extra key for the Serializable ShareModel read in initArgs.
     */
    public static final String SHARE_MODEL = "SHARE_MODEL";
    public static final String NEWS_LABEL = "NEWS_LABEL";

    @Nullable
    @BindView(R.id.rv_comment_list)
    public RecyclerViewWithFooter recyclerViewWithFooter;
    @BindView(R.id.title_bar)
    public UCTitleBar titleBar;
    @Nullable
    @BindView(R.id.rl_comment)
    public RelativeLayout rl_comment;
    @Nullable
    @BindView(R.id.news_collect)
    public ImageView newsCollectView;
    @Nullable
    @BindView(R.id.news_forward)
    public ImageView newsForwardView;
    @Nullable
    @BindView(R.id.tv_comment_num)
    public TextView newsCommentNumView;
    @Nullable
    @BindView(R.id.news_comment_edit)
    public TextView newsCommentEditView;
    @Nullable
    @BindView(R.id.tv_show_all_comment)
    public TextView allCommentButton;
    @Nullable
    @BindView(R.id.rl_empty_comment_wrapper)
    public RelativeLayout rlEmptyCommentWrapper;
    @Nullable
    @BindView(R.id.ll_reply_wrapper)
    public LinearLayout replayWrapper;
    protected CommentListAdapter commentAdapter;
    /**
     * Passed to the adapter's constructor; bindComments appends each page to it and then calls
     * notifyDataSetChanged.
     */
    protected List<CommentModel.CommentBean> commentList = new ArrayList<>();
    public ShareModel shareModel;
    /**
     * Default input hint from resources; resetReply copies it back into replyHint.
     */
    public String inputHint;
    /**
     * Hint handed to the popup: either the reply format with a nickname from replyCallback, or
     * inputHint from resetReply.
     */
    protected String replyHint;
    /**
     * If either this or replyPending is true, isCommentEnabled returns false, and that value goes
     * to the popup.
     */
    protected boolean commentLocked;
    protected boolean replyPending;
    private int floorBackgroundRes;
    private int textColorRes = -1;
    /**
     * When false, bindComments keeps at most getCowCommentCount items from each page; the adapter
     * also receives it through setCommentEnabled.
     */
    private boolean showAllComments = true;
    /**
     * Starts at 1 and grows only after a non-empty page, so a failed or empty response leaves it
     * as is and the next onLoadMore asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Reused by collectNews, which clears it at the start of each call.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private Callback1<String> postedCallback;
    /**
     * Given to the adapter; it stores the target comment's user and comment ids and opens the
     * reply dialog.
     */
    protected Callback2<CommentModel.CommentBean, Integer> replyCallback = new Callback2<CommentModel.CommentBean, Integer>() {

        @Override
        public void accept(CommentModel.CommentBean commentBean, Integer index) {
            // A negative index sets replyPending, which disables comments in the popup; an index
            // of 0 or more makes the adapter mark that row as the reply target instead.
            if (index < 0) {
                replyPending = true;
            } else {
                commentAdapter.setReplyTarget(index, commentBean);
            }

            // replyUserId and replyCommentId are not declared in this class; showReplyDialog
            // passes them to the popup.
            replyUserId = commentBean.getUserId();
            replyCommentId = commentBean.getCommentId();
            replyHint = String.format(
                    getString(R.string.comment_input_hint_reply), commentBean.getNickName());
            showReplyDialog();

        }
    };
    /**
     * Given to the adapter's comment input through getPostedCallback(); it only hides the empty
     * state.
     */
    private Action hideEmptyStateAction = this::hideEmptyState;

    void hideEmptyState() {
        showEmptyState(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_layout;
    }

    @Override
    protected void initArgs() {
        inputHint = getResources().getString(R.string.comment_input_hint);

        // 当进入详情页时,将点击的文章作为浏览记录,添加到userReadHis
        recordReadHistory();
        // A missing extra gives an empty ShareModel, so share and showShareDialog get a non-null
        // model once this has run.
        shareModel = (ShareModel) getIntent().getSerializableExtra(CommentBaseActivity.SHARE_MODEL);
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
    }

    @Override
    protected void initView() {
        ScreenUtils.setFullScreen(this);
        // VideoDetailActivity 不在这里设置状态栏
        if (!(this instanceof VideoDetailActivity)) {
              ScreenUtils.setStatusBarTransparent(this);
        }

        titleBar.setTitleWithColor(getString(R.string.comment_text), getResources().getColor(R.color.black_000000)).
                setLeftIcon(R.drawable.ic_nv_back).
                showDivider().
                setLeftListener(this::onBackClick).
                setRightButton(this::onForwardClick, R.drawable.ic_nv_more);
        commentAdapter = new CommentListAdapter(commentList, replyCallback, recyclerViewWithFooter );
        // These fields are read once here. setTextColorRes and setFloorBackgroundRes only reach the
        // adapter if they are called before initView.
        commentAdapter.setFloorMode(newsType);
        commentAdapter.setTextColorRes(textColorRes);
        commentAdapter.setFloorBackgroundRes(floorBackgroundRes);
        commentAdapter.setFloorLayoutRes(this.getItemLayoutId());
        commentAdapter.setCommentEnabled(showAllComments);

        if (recyclerViewWithFooter != null) {
            // setOnLoadMoreListener(this) sends footer load-more events to onLoadMore, which
            // requests pageIndex.
            recyclerViewWithFooter.setNestedScrollingEnabled(false);
            recyclerViewWithFooter.setOnLoadMoreListener(this);
            recyclerViewWithFooter.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewWithFooter.setAdapter(commentAdapter);
            recyclerViewWithFooter.initFooter();
            // hidden until the first comments are loaded
            recyclerViewWithFooter.setVisibility(View.INVISIBLE);
        }
    }

    void onBackClick(View view){
        this.finish();
    }

    void onForwardClick(View view){
        share(shareModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentAdapter.getClickedPosition() >= 0) {
            // 仅在必要情况下刷新UI
            commentAdapter.refreshPraise();
        }
    }


    @Override
    protected void initData() {
        // 初始化评论数据
        this.loadComments(pageIndex);
        initListeners();
    }

    /**
     * The forward icon and the title bar's right button both share; rl_comment and
     * allCommentButton both open the comment list through showShareDialog.
     */
    protected void initListeners() {
        if (newsCommentEditView != null) {
            newsCommentEditView.setOnClickListener(this::onCommentEditClick);
        }

        if (rl_comment != null) {
            rl_comment.setOnClickListener(this::onMoreClick);
        }

        if (newsCollectView != null) {
            newsCollectView.setOnClickListener(this::onCollectClick);
        }

        if (newsForwardView != null) {
            newsForwardView.setOnClickListener(this::onShareClick);
        }

        if (allCommentButton != null) {
            allCommentButton.setOnClickListener(this::onCommentShareClick);
        }
    }

    /**
     * Clears any reply target and opens the dialog for a top-level comment.
     */
    void onCommentEditClick(View view) {
        resetReply();
    }

    void onMoreClick(View view) {
        showShareDialog();
    }

    /**
     * Asks for the opposite of the current selected state; the icon toggles only when the callback
     * reports true, which collectNews sends only for a code 200 response, so on failure the icon
     * stays as it was.
     */
    void onCollectClick(View view) {
        collectNews(!view.isSelected(), selected -> {
            if (selected) {
                view.setSelected(!view.isSelected());
            }
        });
    }

    void onShareClick(View view) {
        share(shareModel);
    }

    void onCommentShareClick(View view) {
        showShareDialog();
    }

    /**
     * 加载评论
     *  @param pageNum 页码
     */
    public void loadComments(int pageNum) {

        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("newsId", newsId);
        params.put("userId", UserPrefs.getUserId());
        // types is 2 for topic news and 1 for any other type; pageSize is fixed at 10.
        params.put("types", newsType == NewsItemModel.NEWS_TYPE_TOPIC ? 2 : 1);
        ApiRequester.get(AppConfig.getApiBaseUrl() + "comment/", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                bindComments(model);
                // 没有webView时由这里通知页面
                if (null == webView) {
                    handler.sendEmptyMessage(MESSAGE_HIDE_LOADING);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // pageIndex does not change on failure, so a later load retries the same page.
                ToastUtils.show(getResources().getString(R.string.comment_get_failed));
            }
        });
    }

    private void bindComments(BaseModel model) {
        // A null model or null data ends here without touching any view, so the list stays
        // invisible, as initView left it.
        if (null == model || null == model.data) {
            return;
        }

        Gson gson = new Gson();
        // The response's data is parsed with Gson into CommentData; the counts below add total and
        // cowCommentCount, so total 8 and cow 2 show 10.
        CommentModel.CommentData data =
                gson.fromJson(model.getData(), CommentModel.CommentData.class);
        if (null == data) {
            return;
        }

        // 设置评论数目
        if (null != allCommentButton) {
            allCommentButton.setText(String.format(getString(R.string.news_detail_all_comment),
                    NewsItemHelper.formatCount(data.getTotal() + data.getCowCommentCount())));
        }

        // 没有评论时不显示评论数目
        if (newsCommentNumView != null) {
            if (data.getTotal() + data.getCowCommentCount() > 0) {
                newsCommentNumView.setVisibility(View.VISIBLE);
                newsCommentNumView.setText(NewsItemHelper.formatCountCapped(data.getTotal() + data.getCowCommentCount()));
            } else {
                newsCommentNumView.setVisibility(View.GONE);
            }
        }

        commentAdapter.setCounts(data.getCowCommentCount(), data.getTotal());

        List<CommentModel.CommentBean> addedList = data.getList();
        if (addedList != null && addedList.size() != 0) {
            if (rlEmptyCommentWrapper != null) {
                rlEmptyCommentWrapper.setVisibility(View.GONE);
            }
            if (recyclerViewWithFooter != null) {
                recyclerViewWithFooter.setVisibility(View.VISIBLE);
            }
            if (!showAllComments) {
                // Example: a page of 10 with cowCommentCount 3 keeps the first 3; a page of 2 with
                // cowCommentCount 3 is kept whole.
                if (data.getList().size() > data.getCowCommentCount()) {
                    addedList = data.getList().subList(0, data.getCowCommentCount());
                } else {
                    addedList = data.getList();
                }
            }
            // addAll copies the elements, so the subList view over the parsed list is not kept.
            commentList.addAll(addedList);
            commentAdapter.notifyDataSetChanged();

            pageIndex++;
            updateFooter(data);
        } else {
            // A null or empty list shows the empty-state wrapper and hides the list and the
            // button.
            showEmptyState(true);
        }
    }

    protected void updateFooter(CommentModel.CommentData data) {
        // 判断是否加载到尾部，如果加载到尾部，显示没有更多了
        if (null != recyclerViewWithFooter) {
            if (null != allCommentButton) {
                allCommentButton.setVisibility(
                        data.getTotal() + data.getCowCommentCount() == 0 ?
                                View.GONE : View.VISIBLE);
            }

            // Example: total 25 and cowCommentCount 2; with 20 loaded, 18 < 25 keeps load-more;
            // with 27 loaded, 25 >= 25 shows the end text.
            if (commentList.size() - data.getCowCommentCount() >= data.getTotal()) {
                // 已达到尾部
                recyclerViewWithFooter.setEnd(getResources().getString(R.string.rv_with_footer_empty));
            } else {
                recyclerViewWithFooter.setLoadMore();
            }
        }
    }

    /*
    Toggle common view components in condition of comment list is empty or not
     */
    protected void showEmptyState(boolean isEmpty) {
        if (rlEmptyCommentWrapper != null) {
            rlEmptyCommentWrapper.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }

        if (recyclerViewWithFooter != null) {
            recyclerViewWithFooter.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }

        if (allCommentButton != null) {
            allCommentButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }

        if (recyclerViewWithFooter != null) {
            recyclerViewWithFooter.setEnd(isEmpty ?
                    getResources().getString(R.string.rv_with_footer_empty) : "");
        }
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setFloorBackgroundRes(int floorBackgroundRes) {
        this.floorBackgroundRes = floorBackgroundRes;
    }

    /**
     * 详情页的评论布局可能由于UI需要而和外层默认实现的不同，
     * 通过重写此方法来设置行布局
     * @return 布局的资源id
     */
    protected int getItemLayoutId() {
        return R.layout.item_comment_entire_floor_view;
    }

    /**
     * A null securityKeyword makes the search use keyword with searchType 2.
     */
    public void searchNews(String keyword, Callback1<NewsModel> callback) {
        searchNewsByKeyword(keyword, null, callback);
    }

    /**
     * Offline, this shows a toast and returns without calling back; a failed request also never
     * calls callback.
     */
    public void searchNewsByKeyword(String keyword, String securityKeyword, Callback1<NewsModel> callback) {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.show(getString(R.string.no_network));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", 1);
        if (newsType == NewsItemModel.NEWS_TYPE_MUSIC) {
            // Music news asks for 3 results and any other type for 4.
            params.put("pageSize", 3);
        } else {
            params.put("pageSize", 4);
        }
        params.put("userId", UserPrefs.getUserId());
        params.put("equipment", AppUtils.getAndroidId());
        params.put("newsType", newsType);

        // 传入securityKeyword时按它搜索，否则按keyword搜索
        params.put("searchType", TextUtils.isEmpty(securityKeyword) ? 2 : 1);
        if (!TextUtils.isEmpty(securityKeyword)) {
            // Every "|" is removed, so "a|b" is sent as "ab".
            securityKeyword = securityKeyword.replace("|", "");
        }
        params.put("keyWord", !TextUtils.isEmpty(securityKeyword) ? securityKeyword : keyword);
        ApiRequester.get("push/", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                NewsModel newsModel = gson.fromJson(model.getData(), NewsModel.class);
                // Types are set on the parsed model before it reaches the caller.
                NewsItemHelper.assignNewsType(newsModel);
                callback.accept(newsModel);
            }

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    public void likeCurrentNews(boolean isLike, Callback1<BaseModel> callback) {
        likeNews(isLike, newsId, callback);
    }

    /**
     * For topic news the integer id from getNewsIdInt is sent and nId is ignored; other types send
     * nId as given.
     */
    public void likeNews(boolean isLike, String nId, Callback1<BaseModel> callback) {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.show(getString(R.string.no_network));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        if (newsType == NewsItemModel.NEWS_TYPE_TOPIC) {
            params.put("newsId", getNewsIdInt());
        } else {
            params.put("newsId", nId);
        }

        // 确保userId有效
        if (UserPrefs.getUserId() != 0) {
            params.put("userId", UserPrefs.getUserId());
        }

        params.put("type", 1);
        params.put("types", newsType == NewsItemModel.NEWS_TYPE_TOPIC ? 2 : 1);
        params.put("equipment", AppUtils.getAndroidId());
        ApiRequester.post("comment/likeNews", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // Only code 200 reaches callback; 202 shows the comment_praised toast, and any
                // other code shows the server's message.
                if (model.getCode() == 200) {
                    callback.accept(model);
                } else if (model.getCode() == 202) {
                    ToastUtils.showResource(R.string.comment_praised);
                } else {
                    ToastUtils.show(model.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /**
     * pageIndex was already advanced by bindComments, so this requests the next page.
     */
    @Override
    public void onLoadMore() {
        this.loadComments(pageIndex);
    }

    public void setShowAllComments(boolean show) {
        this.showAllComments = show;
    }

    /**
     * Dims the window to half alpha until the popup is dismissed; a posted comment goes to
     * whatever getPostedCallback returns at this moment.
     */
    public void showReplyDialog() {
        CommentPopup popup = new CommentPopup(this);
        popup.setData(newsId, replyUserId, replyCommentId, newsType, replyHint, isCommentEnabled());
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ScreenUtils.setWindowAlpha(this, 0.5f);
        popup.setOnDismissListener(this::resetWindowAlpha);
        popup.setCallback(getPostedCallback());
    }

    void resetWindowAlpha() {
        ScreenUtils.setWindowAlpha(this, 1.0f);
    }

    /**
     * Despite its name, this opens the comment list screen with this news id, type and share
     * model.
     */
    public void showShareDialog() {
        Navigator.openCommentList(this, newsId, newsType, shareModel);
    }

    /**
     * Offline, this returns without calling back; otherwise callback gets true only for a code 200
     * response and false for any other code or a failure.
     */
    public void collectNews(final boolean isCollect, final Callback1<Boolean> callback) {
        if (!AppUtils.checkNetworkAvailable(this)) {
            return;
        }

        requestParams.clear();
        requestParams.put("userId", UserPrefs.getUserId());

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                callback.accept(model.code == 200);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.accept(false);
            }
        };

        if (isCollect) {
            // Adding posts the plain id plus newsType to "user/favorites/"; removing goes through
            // ApiRequester.delete below.
            requestParams.put("newsId", getNewsIdString());
            requestParams.put("newsType", newsType);
            ApiRequester.post("user/favorites/", requestParams, responseCallback);

        } else {
            // Delete sends one id made of the news id, "_" and
            // NewsTypeMapper.normalizeNewsType(newsType). Add sends the plain id with a separate
            // newsType.
            requestParams.put("newsId", getNewsIdString()
                    + "_" + NewsTypeMapper.normalizeNewsType(newsType));
            ApiRequester.delete("user/favorites", requestParams, responseCallback);
        }
    }

    protected boolean isCommentEnabled() {
        return !commentLocked && !replyPending;
    }

    /**
     * Order: an explicit postedCallback first, then an input created by the adapter. It is null
     * before initView creates the adapter.
     */
    protected Callback1<String> getPostedCallback() {
        return this.postedCallback != null ? postedCallback :
                commentAdapter == null ? null :
                commentAdapter.createCommentInput(hideEmptyStateAction);
    }

    public void setPostedCallback(Callback1<String> postedCallback) {
        this.postedCallback = postedCallback;
    }

    /**
     * Clears the pending reply and the adapter's target row and restores the default hint before
     * opening the dialog, so the popup posts a top-level comment.
     */
    protected void resetReply() {
        this.replyPending = false;
        commentAdapter.setReplyTarget(-1, null);
        replyHint = inputHint;

        showReplyDialog();
    }

    /**
     * Skipped when newsId is null or empty; the request is sent with a null callback, so its
     * result is not checked.
     */
    public void recordReadHistory() {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("newsType", newsType);
        params.put("newsId", getNewsIdString());
        params.put("userId", UserPrefs.getUserId());
        ApiRequester.post("user/readHis", params, null);
    }

    /**
     * Topic news uses the truncated integer form, e.g. "12.0" becomes "12"; other types return
     * newsId unchanged.
     */
    public String getNewsIdString() {
        String nid = newsId;
        if (newsType == NewsItemModel.NEWS_TYPE_TOPIC) {
            nid = "" + getNewsIdInt();
        }
        return nid;
    }

    /**
     * Parses as a double and truncates, so "12.7" gives 12. A null or unparsable newsId is logged
     * and gives 0.
     */
    public int getNewsIdInt() {
        int nid = 0;
        try {
            nid = (int) Double.valueOf(newsId).doubleValue();
        } catch (Exception e) {
            Log.e("CommentBaseActivity", e.toString());
        }
        return nid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
