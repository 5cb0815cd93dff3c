/*
 * Shows a standard news article. The body loads into the web view from ARTICLE_URL plus the news
 * id, and a "contents/" request fills the like and favourite state and then starts a related-news
 * search whose results fill the related list. Label strings from the intent are split on commas
 * into up to four tappable views, and each opens a search. newsDetail links the like button to the
 * server count: onLikeToggled raises the shown number only once that model has arrived. A
 * "COMMENT_NUM" event updates the comment counters that the base class holds.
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
import com.valvaria.aldnews.model.NewsDetailNormalModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.NewsModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailNormalActivity extends CommentBaseActivity {

    /**
     * Intent keys read in initArgs; the labels come under NEWS_LABEL, which is not declared in
     * this class.
     */
    public static final String EXTRA_NEWS_TITLE = "NEWS_TITLE";
    public static final String EXTRA_NEWS_AUTHOR = "NEWS_AUTHOR";
    public static final String EXTRA_NEWS_TIME = "NEWS_TIME";

    @BindView(R.id.thumb_up)
    TextView thumbUp;
    @BindView(R.id.relation_news_view)
    LinearLayout relationNewsView;
    @BindView(R.id.relation_news_title)
    TextView relationNewsTitleView;
    @BindView(R.id.relation_news_list)
    RecyclerView relationNewsRecycleView;
    @BindView(R.id.tv_show_all_comment)
    TextView tvShowAllComment;
    /**
     * Four label views in layout order; view i shows labels[i], so a fifth label in the intent has
     * no view and is never shown.
     */
    @BindViews({R.id.news_detail_label1, R.id.news_detail_label2, R.id.news_detail_label3, R.id.news_detail_label4})
    List<TextView> newsLabelViewList;

    private NewsRecommendAdapter relatedNewsAdapter;
    private List<NewsItemModel> relatedNewsList;
    private String title;
    private String author;
    private String time;
    private String labelsText;
    /**
     * Null when the intent carries no labels; initView and onClick index it in step with
     * newsLabelViewList.
     */
    private String[] labels;

    /**
     * Set only by the "contents/" success callback, so it is null until that answer arrives, and
     * stays null if the request fails.
     */
    private NewsDetailNormalModel newsDetail;

    @Override
    protected void initArgs() {
        super.initArgs();

        title = getIntent().getStringExtra(EXTRA_NEWS_TITLE);
        author = getIntent().getStringExtra(EXTRA_NEWS_AUTHOR);
        time = getIntent().getStringExtra(EXTRA_NEWS_TIME);
        labelsText = getIntent().getStringExtra(NEWS_LABEL);

        // Splitting "a,b" gives two labels. The comment-count subscription is made only in this
        // branch, so without labels no "COMMENT_NUM" event reaches updateCommentStats.
        if (!TextUtils.isEmpty(labelsText)) {
            labels = labelsText.split(",");
            EventBus.subscribe("COMMENT_NUM", "", this::updateCommentStats);
        }

    }

    /**
     * data[0] is the comment count as an Integer and data[1] a Boolean asking the comment list to
     * redraw. A count of 0 hides the number badge, but the all-comments button is still shown with
     * that count. A null view skips its part.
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
        return R.layout.activity_detail_news_normal;
    }

    @Override
    protected void initView() {
        // Called before super.initView, so the base setup already runs with this flag off.
        setShowAllComments(false);
        super.initView();

        // Hidden until appendRelatedNews receives a non-empty result.
        relationNewsView.setVisibility(View.GONE);

        relatedNewsList = new ArrayList<>();
        // With nested scrolling off, the list does not take part in its parent's nested scroll and
        // moves with the page.
        relationNewsRecycleView.setNestedScrollingEnabled(false);
        relationNewsRecycleView.setLayoutManager(new LinearLayoutManager(this));
        relatedNewsAdapter = new NewsRecommendAdapter(relatedNewsList);
        relationNewsRecycleView.setAdapter(relatedNewsAdapter);

        // Example: labels ["a","b"] fill views 0 and 1 and hide views 2 and 3; with no labels all
        // four are hidden.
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
        // loadNewsDetail is issued before super.initData, so the detail request goes out ahead of
        // anything the base class starts there.
        webView.loadUrl(ARTICLE_URL + newsId);
        titleBar.setTitle(null);
        loadNewsDetail();

        super.initData();
    }

    @Override
    protected void updateFooter(CommentModel.CommentData data) {
        super.updateFooter(data);
        if (recyclerViewWithFooter != null) {
            // Runs after the base footer update, so setEnd is the last state the footer gets.
            recyclerViewWithFooter.setEnd();
        }
    }

    @OnClick({R.id.thumb_up, R.id.news_detail_label1, R.id.news_detail_label2, R.id.news_detail_label3, R.id.news_detail_label4})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thumb_up:
                // Only an unselected button sends a like, and in that branch the flag passed is
                // always true; a selected button shows the already-liked toast and sends nothing.
                if (!v.isSelected()) {
                    likeCurrentNews(!v.isSelected(), model -> onLikeToggled(v, model));
                } else {
                    ToastUtils.showResource(R.string.comment_praised);
                }
                break;
            default:
                // The tapped id is matched against each label view, and a match opens search with
                // labels[i]. Views without a label are hidden, so a tapped index stays below
                // labels.length.
                for (int i = 0; i < newsLabelViewList.size(); i++) {
                    if (v.getId() == newsLabelViewList.get(i).getId()) {
                        Navigator.openSearch(this, labels[i]);
                    }
                }
                break;
        }
    }

    /**
     * Runs after a like succeeds. newsDetail is assigned only in the "contents/" success callback,
     * and the shown count is that count plus one; before it arrives only the selection changes.
     */
    void onLikeToggled(View v, BaseModel model) {
        v.setSelected(!v.isSelected());
        if (newsDetail == null) {
            return;
        }
        TextView tv = (TextView) v;
        newsDetail.likeSize ++;
        tv.setText(NewsItemHelper.formatCount(newsDetail.likeSize));
    }

    private void loadNewsDetail() {
        // The request carries the news id, the current user id and the device's Android id.
        Map<String, Object> params = new HashMap<>();
        params.put("dataId", newsId);
        params.put("userId", UserPrefs.getUserId());
        params.put("equipment", AppUtils.getAndroidId());
        ApiRequester.get("contents/" + newsId, params, new ResponseCallback() {

            @Override
            public void onSuccess(BaseModel value) {
                // The parsed model sets the share title and the favourite and like state before
                // the related search starts.
                newsDetail = gson.fromJson(value.getData(), NewsDetailNormalModel.class);
                shareModel.title = newsDetail.title;

                if (newsCollectView != null)
                    newsCollectView.setSelected(newsDetail.isFav == 1);

                thumbUp.setSelected(newsDetail.isLike == 1);
                thumbUp.setText(NewsItemHelper.formatCount(newsDetail.likeSize));

                // With no labels the title is the search keyword, and labelsText is passed along
                // as it is; otherwise the labels text is searched. Both results go to
                // appendRelatedNews.
                if (TextUtils.isEmpty(labelsText)) {
                    searchNewsByKeyword(labelsText, newsDetail.title, model -> appendRelatedNews(model));
                } else {
                    searchNews(labelsText, model -> appendRelatedNews(model));
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }

        });
    }

    @Override
    protected void showEmptyState(boolean data) {
        super.showEmptyState(data);

        if (tvShowAllComment != null) {
            tvShowAllComment.setVisibility(data ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Items are appended, not replaced. Visibility follows only this result's size, so an empty
     * result hides the section.
     */
    void appendRelatedNews(NewsModel model) {
        relatedNewsList.addAll(model.list);
        relatedNewsAdapter.notifyDataSetChanged();

        relationNewsView.setVisibility(model.list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when initArgs never subscribed because there were no labels.
        EventBus.unsubscribe("COMMENT_NUM", "");
    }
}
