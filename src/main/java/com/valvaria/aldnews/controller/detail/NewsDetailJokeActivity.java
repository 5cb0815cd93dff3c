/*
 * Shows a joke's text passed in the intent, together with a like button and the comments from
 * CommentBaseActivity. initArgs stores the text as content and as the share description, and
 * subscribes to "COMMENT_NUM". initData renders the text as HTML and loads the joke's detail
 * before the base data: title, favourite state, like state and like count. A tap on like calls
 * likeCurrentNews, and only on success flips the button and raises the local count. onDestroy
 * unsubscribes from "JOKE_INFO" and "COMMENT_NUM".
 */
package com.valvaria.aldnews.controller.detail;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.CommentModel;
import com.valvaria.aldnews.model.NewsDetailNormalModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailJokeActivity extends CommentBaseActivity {

    /**
     * Intent key for the joke text; initData renders that text as HTML.
     */
    public static final String EXTRA_NEWS_CONTENT = "NEWS_CONTENT";

    @BindView(R.id.news_content)
    TextView newsContent;
    @BindView(R.id.thumb_up)
    TextView thumbUp;

    private String content;
    /**
     * Stays null until loadJokeDetail succeeds; onThumbUpSuccess checks it before counting.
     */
    private NewsDetailNormalModel jokeDetail;

    @Override
    protected void initArgs() {
        super.initArgs();
        content = getIntent().getStringExtra(EXTRA_NEWS_CONTENT);

        shareModel.desc = content;
        EventBus.subscribe("COMMENT_NUM", "", this::updateCommentNum);
    }

    /**
     * arguments[0] is the int comment count and arguments[1] a boolean asking for an adapter
     * refresh. The badge is hidden for counts of 0 or less.
     */
    void updateCommentNum(Object[] arguments) {
        if (null != newsCommentNumView) {
            newsCommentNumView.setVisibility((int) arguments[0] > 0 ? View.VISIBLE : View.GONE);
            newsCommentNumView.setText(NewsItemHelper.formatCountCapped((int) arguments[0]));
            if (null != commentAdapter && (boolean) arguments[1]) {
                commentAdapter.notifyDataSetChanged();
            }
        }
        if (null != allCommentButton) {
            allCommentButton.setVisibility(View.VISIBLE);
            allCommentButton.setText(String.format(getString(R.string.news_detail_all_comment), NewsItemHelper.formatCount((int) arguments[0])));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_news_joke;
    }

    @Override
    protected void initView() {
        // Set before super.initView so the flag is in place while the base view set-up runs.
        setShowAllComments(false);
        super.initView();
    }

    @Override
    protected void initData() {
        //标题栏
        titleBar.setTitle(null);

        //笑话详情
        newsContent.setText(Html.fromHtml(content));

        //顶
        loadJokeDetail();
        super.initData();
    }

    @Override
    protected void updateFooter(CommentModel.CommentData commentData) {
        super.updateFooter(commentData);
        if (null != recyclerViewWithFooter) {
            recyclerViewWithFooter.setEnd();
        }
    }

    @OnClick({R.id.thumb_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thumb_up:
                // Only an unselected button sends a like, passing true. A selected one just shows
                // the already-liked toast.
                if (!view.isSelected()) {
                    likeCurrentNews(!view.isSelected(), model -> onThumbUpSuccess(view, model));
                } else {
                    ToastUtils.showResource(R.string.comment_praised);
                }
                break;
        }
    }

    void onThumbUpSuccess(View view, BaseModel baseModel) {
        view.setSelected(!view.isSelected());
        // Before jokeDetail is loaded there is no count to raise; the detail brings one that
        // includes the like.
        if (jokeDetail == null) {
            return;
        }
        TextView tv = (TextView) view;
        // The count rises by one locally, e.g. 12 becomes 13, and is published on "JOKE_INFO"
        // filtered by newsId.
        int count = ++jokeDetail.likeSize;
        tv.setText(NewsItemHelper.formatCount(count));
        EventBus.publishFiltered("JOKE_INFO", newsId, new Object[]{count});
    }

    private void loadJokeDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("dataId", newsId);
        params.put("userId", UserPrefs.getUserId());
        params.put("equipment", AppUtils.getDeviceId());
        ApiRequester.get("contents/" + newsId, params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // Uses the base class gson. isFav and isLike equal to 1 mean set, and drive the
                // selected state of the favourite and like views.
                jokeDetail = gson.fromJson(model.getData(), NewsDetailNormalModel.class);
                shareModel.title = jokeDetail.title;
                if (null != newsCollectView) {
                    newsCollectView.setSelected(jokeDetail.isFav == 1);
                }
                thumbUp.setSelected(jokeDetail.isLike == 1);
                thumbUp.setText(NewsItemHelper.formatCount(jokeDetail.likeSize));
                // The loading view is hidden once the detail has arrived; on failure it is left as
                // is.
                if (null != webLoadingView) {
                    webLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes "JOKE_INFO" filtered by this joke's newsId, the same filter
        // onThumbUpSuccess publishes with.
        EventBus.unsubscribe("JOKE_INFO", newsId);
        EventBus.unsubscribe("COMMENT_NUM", "");
    }
}
