/*
 * Shows a gallery of captioned images for one content item, ends it with a recommendation page,
 * and adds the comment features of CommentBaseActivity. initData starts loading the content by id.
 * On success it takes the share info from the first image, builds one ImageFragment per image plus
 * a final ImageTextRecommendFragment, attaches them to the ViewPager and shows page 0. Each page
 * change rewrites the "n/total" caption and applies fullScreen, which toggleFullScreen flips. The
 * last page hides the caption area instead. A "COMMENT_NUM" subscription updates the comment count
 * until onDestroy.
 */
package com.valvaria.aldnews.controller.detail;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.FragmentListPagerAdapter;
import com.valvaria.aldnews.controller.fragment.ImageFragment;
import com.valvaria.aldnews.controller.fragment.ImageTextRecommendFragment;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.ImageTextModel;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextDetailActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "ImageTextDetailActivity";
    private ViewPager viewPager;
    private RelativeLayout contentWrapper;
    private LinearLayout bottomBar;
    private TextView contentView;

    /**
     * Pager pages: the images in order, then one recommendation fragment. So size() - 1 is both
     * the image count and the index of the last page.
     */
    private List<Fragment> fragments;
    private ImageTextModel.ImageTextData imageTextData;
    /**
     * True while the caption area and title bar are hidden. toggleFullScreen flips it and
     * showImage reads it on each page change.
     */
    private boolean fullScreen = false;
    /**
     * Content id from NEWS_ID_EXTRA, placed into the contents URL.
     */
    private String imageTextId;

    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_text;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        imageTextId = getIntent().getStringExtra(NEWS_ID_EXTRA);
        // The same topic and filter are unsubscribed in onDestroy.
        EventBus.subscribe("COMMENT_NUM", "", this::updateCommentNum);
    }

    /**
     * arguments[0] must be an int count and arguments[1] a boolean asking for an adapter refresh;
     * the casts throw on other types. The badge is hidden when the count is 0 or less, while the
     * all-comments button is always shown with the formatted count.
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
    protected void initView() {
        // Set before super.initView so the flag is already in place while the base view set-up
        // runs.
        setShowAllComments(false);
        super.initView();
        ScreenUtils.enterFullScreen(this);
        viewPager = findView(R.id.vp);
        contentWrapper = findView(R.id.rl_content_wrapper);
        bottomBar = findView(R.id.ll_bottom_bar);
        contentView = findView(R.id.tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The white comment icon matches the black bar set below.
        newsCommentEditView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_drawable_white, 0, 0, 0);
        if (titleBar != null) {
            titleBar.setLeftListener(this::onForwardClick)
                    .setLeftIcon(R.drawable.ic_navigation_back_white)
                    .setRightButton(this::onTitleShareClick, R.drawable.ic_navigation_more_white)
                    .setBarBackgroundColor(getResources().getColor(R.color.black_000000));
        }
    }

    @Override
    void onForwardClick(View v) {
        finish();
    }

    void onTitleShareClick(View v) {
        share(shareModel);
    }


    @Override
    protected void initData() {
        // The content request is asynchronous, so the pager is filled only after super.initData
        // has already run.
        loadImageText();
        super.initData();
    }

    private void showImage(int num) {
        // Does nothing until imageTextData and its image list have been loaded.
        if (null != imageTextData && null != imageTextData.getImages() && null != imageTextData.getImages().get(num)) {
            String desc = imageTextData.getImages().get(num).getDesc();
            if (titleBar != null) {
                // The title bar text is cleared on image pages because the caption carries the
                // page text.
                titleBar.setTitle("");
            }
            // num is 0-based, so the caption shows num + 1. For example, page index 0 shows "1/…".
            contentView.setText(buildPageTitle(num + 1, desc));
            // The caption scrolls through ScrollingMovementMethod, so each new page starts it back
            // at the top.
            contentView.scrollTo(0, 0);
            // Applies fullScreen on every page change, so swiping does not bring back hidden
            // chrome.
            contentWrapper.setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
            if (titleBar != null) {
                titleBar.setVisibility(fullScreen ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Example: with 3 images, fragments.size() is 4 and page 2 gives "2/3 desc". start is 1, so
     * the "2" gets the 1.8x span. The second span starts after the slash at index 2 and covers
     * String.valueOf(4).length() = 1 character, so the "3" gets 1.3x.
     */
    private SpannableString buildPageTitle(int current, String text) {
        // A null or empty description becomes "", leaving the title ending in a single space.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        String title = current + "/" + (fragments.size() - 1);
        title += " " + text;
        int start = String.valueOf(current).length();
        int end = String.valueOf(fragments.size()).length();
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.3f), start + 1, start + 1 + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it goes through onBackPressed rather than finish.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void loadImageText() {
        Observer<BaseModel> observer = new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseModel value) {
                handleModel(value);
            }

            private void handleModel(BaseModel baseModel) {

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, e.toString());
            }

            @Override
            public void onComplete() {
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserPrefs.getUserId());
        // Builds the full URL from the API base plus the content id.
        String url = AppConfig.getApiBaseUrl() + "contents/" + imageTextId;

        ApiRequester.get(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                Gson jsonParser = new Gson();
                // With no model or no data, nothing happens and the pager keeps no adapter.
                if (null != model && null != model.getData()) {
                    imageTextData = jsonParser.fromJson(model.getData(), ImageTextModel.ImageTextData.class);
                    // Share fields are taken from the first image only when that image is present.
                    if (null != imageTextData && null != imageTextData.getImages() && null != imageTextData.getImages().get(0)) {
                        shareModel.title = imageTextData.getTitle();
                        shareModel.picurl = imageTextData.getImages().get(0).getImage();
                        shareModel.desc = imageTextData.getImages().get(0).getDesc();
                    }
                    // fragments is created here, so buildPageTitle and onPageSelected can read it
                    // only after the first successful load.
                    fragments = new ArrayList<>();
                    // The order matters: the fragments must exist before the adapter wraps them,
                    // and showImage(0) reads their count for the caption.
                    fillFragments(imageTextData);
                    setupViewPager();
                    showImage(0);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    private void fillFragments(ImageTextModel.ImageTextData data) {
        // If data or its image list is null, fragments stays empty.
        if (null != data && null != data.getImages()) {
            fragments.clear();
            int size = data.getImages().size();
            for (int i = 0; i < size; i++) {
                ImageTextModel.ImageTextBean bean = data.getImages().get(i);
                fragments.add(ImageFragment.newInstance(ImageFragment.TYPE_ARTICLE, bean.getImage()));
            }
            ImageTextRecommendFragment recommendFragment = new ImageTextRecommendFragment();
            Bundle args = new Bundle();
            // Bar heights are read as measured at this moment; a missing title bar passes 0.
            args.putInt(ImageTextRecommendFragment.KEY_TITLE_BAR_HEIGHT, null == titleBar ? 0 : titleBar.getHeight());
            args.putInt(ImageTextRecommendFragment.KEY_BOTTOM_BAR_HEIGHT, bottomBar.getHeight());
            args.putString(ImageTextRecommendFragment.KEY_KEYWORDS, data.getKeywords());
            args.putString(ImageTextRecommendFragment.KEY_TITLE, data.getTitle());
            recommendFragment.setArguments(args);
            fragments.add(recommendFragment);
        }
    }

    private void setupViewPager() {
        // The adapter wraps the same fragments list that buildPageTitle and onPageSelected count.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Flips fullScreen and applies it at once to the caption area and the title bar.
     */
    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (fullScreen) {
            contentWrapper.setVisibility(View.INVISIBLE);
            if (titleBar != null) {
                titleBar.setVisibility(View.INVISIBLE);
            }
        } else {
            contentWrapper.setVisibility(View.VISIBLE);
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last page is the recommendation fragment. The caption area is removed, and the title
        // bar is shown with the push title even in full screen.
        if (position == fragments.size() - 1) {
            contentWrapper.setVisibility(View.GONE);
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitleWithColor(getString(R.string.title_image_text_push), getResources().getColor(R.color.white_ffffff));
            }
        } else {
            // Image pages go through showImage, which clears that title again and reapplies
            // fullScreen.
            showImage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the subscription made in initArgs.
        EventBus.unsubscribe("COMMENT_NUM", "");
    }
}
