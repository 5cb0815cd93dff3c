/*
 * Shows a topic page. Its body loads into the web view from TOPIC_ARTICLE_URL plus the id, and a
 * "topic/" request returns the topic header along with the ids of its member articles.
 * bindTopicData groups those ids into batches of four, and each batch is one page fetched from
 * "score/findByIds". The first page loads automatically and later ones load through the load-more
 * button, with currentPage, pageCount and pageIdBatches shared by these steps. Related news,
 * labels, likes and comment counts work as on the standard detail screen, but the related section
 * is shown or hidden through its title view.
 */
package com.valvaria.aldnews.controller.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.NewsRecommendAdapter;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.model.NewsDetailTopicModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailTopicActivity extends CommentBaseActivity {

    public static final String EXTRA_NEWS_TITLE = "NEWS_TITLE";
    public static final String EXTRA_NEWS_AUTHOR = "NEWS_AUTHOR";
    public static final String EXTRA_NEWS_TIME = "NEWS_TIME";

    @BindView(R.id.news_title)
    TextView newsTitle;
    @BindView(R.id.news_author)
    TextView newsAuthor;
    @BindView(R.id.news_time)
    TextView newsTime;
    @BindView(R.id.news_content)
    TextView newsContent;
    @BindView(R.id.thumb_up)
    TextView thumbUp;
    @BindView(R.id.relation_news_title)
    TextView relationNewsTitle;
    @BindView(R.id.topic_news_list)
    RecyclerView topicNewsRecyclerView;
    @BindView(R.id.relation_news_list)
    RecyclerView relationNewsRecycleView;
    @BindView(R.id.load_more)
    LinearLayout loadMoreView;
    /**
     * Four label views; view i shows labels[i] and is hidden when there is no such label.
     */
    @BindViews({R.id.news_detail_label1, R.id.news_detail_label2, R.id.news_detail_label3, R.id.news_detail_label4})
    List<TextView> newsLabelViewList;

    private NewsRecommendAdapter topicNewsAdapter;
    private NewsRecommendAdapter relatedNewsAdapter;
    private List<NewsItemModel> topicNewsList;
    private List<NewsItemModel> relatedNewsList;
    private String title;
    private String author;
    private String time;
    private String labelsText;
    private String[] labels;

    /**
     * Comma-separated id strings, where page n is stored at index n - 1; filled only in
     * bindTopicData.
     */
    private List<String> pageIdBatches = new ArrayList<>();
    /**
     * Set only by the "topic/" success callback; null before that answer and after a failure.
     */
    private NewsDetailTopicModel topicDetail;
    /**
     * Next page to load, counted from 1; it advances only when a non-empty page is appended.
     */
    private int currentPage = 1;
    /**
     * Set to the batch count plus one, so the test currentPage < pageCount holds while a batch is
     * still unloaded; it stays 0 if the topic never loads.
     */
    private int pageCount;

    @Override
    protected void initArgs() {
        super.initArgs();

        title = getIntent().getStringExtra(EXTRA_NEWS_TITLE);
        author = getIntent().getStringExtra(EXTRA_NEWS_AUTHOR);
        time = getIntent().getStringExtra(EXTRA_NEWS_TIME);
        labelsText = getIntent().getStringExtra(NEWS_LABEL);

        // The comment-count subscription exists only when labels were passed.
        if (!TextUtils.isEmpty(labelsText)) {
            labels = labelsText.split(",");
            EventBus.subscribe("COMMENT_NUM", "", this::updateCommentStats);
        }
    }

    /**
     * data[0] is the Integer comment count and data[1] a Boolean asking the comment list to
     * redraw. A count of 0 hides the badge, but the all-comments button still shows.
     */
    void updateCommentStats(Object[] data) {
        if (newsCommentNumView != null) {
            newsCommentNumView.setVisibility(((int) data[0]) > 0 ? View.VISIBLE : View.GONE);
            newsCommentNumView.setText(NewsItemHelper.formatCountCapped((Integer) data[0]));
            if (commentAdapter != null && (Boolean) data[1]) {
                commentAdapter.notifyDataSetChanged();
            }
        }

        if (allCommentButton != null) {
            allCommentButton.setVisibility(View.VISIBLE);
            allCommentButton.setText(String.format(getString(R.string.news_detail_all_comment),
                    NewsItemHelper.formatCount((Integer) data[0])));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_news_topic;
    }

    @Override
    protected void initView() {
        // Set before super.initView, so the base setup already sees the flag off.
        setShowAllComments(false);
        super.initView();

        topicNewsList = new ArrayList<>();
        relatedNewsList = new ArrayList<>();
        relationNewsRecycleView.setNestedScrollingEnabled(false);
        relationNewsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        relatedNewsAdapter = new NewsRecommendAdapter(relatedNewsList);
        relationNewsRecycleView.setAdapter(relatedNewsAdapter);

        topicNewsRecyclerView.setNestedScrollingEnabled(false);
        topicNewsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        topicNewsAdapter = new NewsRecommendAdapter(topicNewsList);
        topicNewsRecyclerView.setAdapter(topicNewsAdapter);

        // Intent values fill the header at once; bindTopicData later overwrites them with the
        // server's title, author, time and content.
        newsTitle.setText(title);
        newsAuthor.setText(author);
        newsTime.setText(time);

        for (int i = 0; i < newsLabelViewList.size(); i++) {
            if (labels != null && i < labels.length) {
                newsLabelViewList.get(i).setText(labels[i]);
            } else {
                newsLabelViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // The related title starts hidden and appears only when appendRelatedTopicNews receives
        // items.
        relationNewsTitle.setText(R.string.news_detail_relation_topic);
        relationNewsTitle.setVisibility(View.GONE);
        webView.loadUrl(TOPIC_ARTICLE_URL + newsId);
        titleBar.setTitle(null);
        // The topic request is issued before super.initData runs.
        loadTopicDetail();

        super.initData();
    }

    @Override
    protected void updateFooter(CommentModel.CommentData data) {
        super.updateFooter(data);
        if (recyclerViewWithFooter != null) {
            recyclerViewWithFooter.setEnd();
        }
    }

    @OnClick({R.id.thumb_up, R.id.load_more, R.id.news_detail_label1, R.id.news_detail_label2, R.id.news_detail_label3, R.id.news_detail_label4})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thumb_up:
                // Only an unselected button sends a like, always with true; a selected button only
                // shows the already-liked toast.
                if (!v.isSelected()) {
                    likeCurrentNews(!v.isSelected(), model -> onLikeToggled(v, model));
                } else {
                    ToastUtils.showResource(R.string.comment_praised);
                }
                break;
            case R.id.load_more:
                // With 2 batches pageCount is 3, so the click requests page 2 and never page 3.
                if (currentPage < pageCount) {
                    loadTopicPage(currentPage);
                }
                break;
            default:
                // A tapped label view opens search with its own label; hidden views cannot be
                // tapped, so i stays below labels.length.
                for (int i = 0; i < newsLabelViewList.size(); i++) {
                    if (v.getId() == newsLabelViewList.get(i).getId()) {
                        Navigator.openSearch(this, labels[i]);
                    }
                }
                break;
        }
    }

    /**
     * topicDetail is assigned only in the "topic/" success callback. The shown count is that count
     * plus one; before it arrives only the selection changes.
     */
    void onLikeToggled(View v, BaseModel model) {
        v.setSelected(!v.isSelected());
        if (topicDetail == null) {
            return;
        }
        TextView tv = (TextView) v;
        topicDetail.topicBo.likeSize++;
        tv.setText(NewsItemHelper.formatCount(topicDetail.topicBo.likeSize));
    }
    /**
     * Sends the topic id, user id and Android id; the answer holds topicBo and the member dataIds.
     */
    private void loadTopicDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("dataId", newsId);
        params.put("userId", UserPrefs.getUserId());
        params.put("equipment", AppUtils.getAndroidId());
        ApiRequester.get("topic/" + newsId, params, new ResponseCallback() {

            @Override
            public void onSuccess(BaseModel value) {
                // The topic's title and content also become the share title and description.
                topicDetail = gson.fromJson(value.getData(), NewsDetailTopicModel.class);
                shareModel.title = topicDetail.topicBo.title;
                shareModel.desc = topicDetail.topicBo.content;

                if (newsCollectView != null)
                    newsCollectView.setSelected(topicDetail.topicBo.isFav == 1);

                thumbUp.setSelected(topicDetail.topicBo.isLike == 1);
                thumbUp.setText(NewsItemHelper.formatCount(topicDetail.topicBo.likeSize));
                // With no labels the topic title is the keyword; otherwise the labels text is
                // searched.
                if (TextUtils.isEmpty(labelsText)) {
                    searchNewsByKeyword(labelsText, topicDetail.topicBo.title, model -> appendRelatedTopicNews(model));
                } else {
                    searchNews(labelsText, model -> appendRelatedTopicNews(model));
                }
                // Runs after the related search is started; the pages need dataIds from this same
                // response.
                bindTopicData();
            }

            @Override
            public void onFailure(Throwable e) {

            }

        });
    }

    private void bindTopicData() {
        // group the topic's ids into comma-separated batches of four, one batch per page
        StringBuilder idStrBuilder = null;
        // Example: ids a to f give "a,b,c,d," (every id but the last gets a comma) and "e,f". At i
        // = 4 the first builder is stored and a new one is started.
        for (int i = 0; i < topicDetail.dataIds.size(); i++) {
            if (i % 4 == 0) {
                if (idStrBuilder != null && i != 0) {
                    pageIdBatches.add(idStrBuilder.toString());
                }
                idStrBuilder = new StringBuilder();
            }
            if (idStrBuilder == null) {
                idStrBuilder = new StringBuilder();
            }
            idStrBuilder.append(topicDetail.dataIds.get(i));
            if (i != topicDetail.dataIds.size() - 1) {
                idStrBuilder.append(",");
            }
        }

        // Stores the last batch, which may be shorter than four. With no ids the builder stays
        // null and nothing is added.
        if (idStrBuilder != null) {
            pageIdBatches.add(idStrBuilder.toString());
        }

        newsTitle.setText(topicDetail.topicBo.title);
        newsAuthor.setText(topicDetail.topicBo.author);
        newsTime.setText(TimeUtils.formatPublishTime(topicDetail.topicBo.publishTime));
        newsContent.setText(topicDetail.topicBo.content);
        // Example: 2 batches give pageCount 3. Page 1 loads now, page 2 loads through load-more,
        // and then currentPage 3 ends paging.
        pageCount = pageIdBatches.size() + 1;


        // With no ids no page is requested and the topic list stays empty.
        if (pageIdBatches.size() != 0) {
            loadTopicPage(currentPage);
        }
    }

    /**
     * requestPage must be between 1 and pageIdBatches.size(); callers pass currentPage, which they
     * keep below pageCount.
     */
    private void loadTopicPage(final int requestPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", requestPage);
        // split drops trailing empty strings, so the batch "a,b,c,d," gives a page size of 4.
        params.put("pageSize", pageIdBatches.get(requestPage - 1).split(",").length);
        params.put("ids", pageIdBatches.get(requestPage - 1));
        ApiRequester.get("score/findByIds", params, new ResponseCallback() {

            @Override
            public void onSuccess(BaseModel value) {
                NewsModel model = gson.fromJson(value.getData(), NewsModel.class);
                // A page requested twice is added once: the later answer finds currentPage moved.
                if (requestPage == currentPage) {
                    appendTopicNews(model);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }

        });
    }

    void appendTopicNews(NewsModel model) {
        // An empty page only shows a toast and leaves currentPage unchanged, so the next load-more
        // click asks for the same page again.
        if (model.list.size() == 0) {
            ToastUtils.showResource(R.string.no_news_data);
        } else {
            NewsItemHelper.assignNewsType(model);
            // Page 1 replaces any earlier items; later pages are appended.
            if (currentPage == 1) {
                topicNewsList.clear();
            }
            topicNewsList.addAll(model.list);
            currentPage++;
            topicNewsAdapter.notifyDataSetChanged();
            // Example: with pageCount 3, currentPage is 2 after page 1 and load-more stays
            // visible; after page 2 it is 3 and load-more hides.
            loadMoreView.setVisibility(currentPage < pageCount ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Appends the related results; the title's visibility follows only this result's size.
     */
    void appendRelatedTopicNews(NewsModel model) {
        relatedNewsList.addAll(model.list);
        relatedNewsAdapter.notifyDataSetChanged();

        relationNewsTitle.setVisibility(model.list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when no subscription was made because the intent had no labels.
        EventBus.unsubscribe("COMMENT_NUM", "");
    }
}
