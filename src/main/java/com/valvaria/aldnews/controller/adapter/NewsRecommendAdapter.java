/*
 * RecyclerView adapter for a list of news items shown as compact rows. onCreateViewHolder inflates
 * item_news_recommend and hands the optional click callback to each holder. onBindViewHolder
 * passes the whole list and position to the holder's bind, which reads the adapter's keyword to
 * choose between plain and highlighted titles. Each bind resets every flag view before applying
 * the item's news type, because holders are recycled across rows of different types.
 */
package com.valvaria.aldnews.controller.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.base.news.NewsBaseDelegate;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.callback.Callback1;

import java.util.List;

public class NewsRecommendAdapter extends RecyclerView.Adapter<NewsRecommendAdapter.NewsRecommendViewHolder> {
    private List<NewsItemModel> items;
    /**
     * Null when the one-argument constructor is used, and it is passed to each holder as is.
     */
    private Callback1<NewsItemModel> clickCallback;

    public NewsRecommendAdapter(List<NewsItemModel> items) {
        this.items = items;
    }

    public NewsRecommendAdapter(List<NewsItemModel> newsItemModels, Callback1<NewsItemModel> clickCallback) {
        this.items = newsItemModels;
        this.clickCallback = clickCallback;
    }

    @Override
    public NewsRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_recommend, parent, false);
        return new NewsRecommendViewHolder(view, clickCallback);
    }

    @Override
    public void onBindViewHolder(NewsRecommendViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Read at bind time, so rows already on screen keep their title style until they are bound
     * again, and an empty value means titles are shown plain.
     */
    private String keyword = "";

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class NewsRecommendViewHolder extends NewsBaseDelegate.NewsBaseViewHolder {
        private View maskView;
        private TextView titleView;
        private TextView promptView;
        private TextView authorView;
        private TextView commentView;
        private TextView timeView;
        private ImageView closeView;
        private ImageView musicFlagView;
        private TextView topicFlagView;
        private ImageView imageView;
        private ImageView musicVideoView;

        NewsRecommendViewHolder(View itemView, Callback1<NewsItemModel> clickCallback) {
            super(itemView);
            maskView = itemView.findViewById(R.id.view_mask);
            titleView = (TextView) itemView.findViewById(R.id.new_title);
            promptView = (TextView) itemView.findViewById(R.id.news_prompt);
            authorView = (TextView) itemView.findViewById(R.id.news_author);
            commentView = (TextView) itemView.findViewById(R.id.news_comment);
            timeView = (TextView) itemView.findViewById(R.id.news_time);
            closeView = (ImageView) itemView.findViewById(R.id.news_close);
            musicFlagView = (ImageView) itemView.findViewById(R.id.news_music_flag);
            topicFlagView = (TextView) itemView.findViewById(R.id.news_topic_flag);
            imageView = (ImageView) itemView.findViewById(R.id.news_image);
            musicVideoView = (ImageView) itemView.findViewById(R.id.news_music_video);
            // Thumbnail bounds derive from the display width: on a 1080 px wide screen the max
            // width is (int)(1080 * 0.3) = 324 and the max height is (int)(324 * 0.71) = 230.
            int maxWidth = (int) (ScreenUtils.getDisplaySize(AppUtils.getContext()).x * 0.3);
            imageView.setMaxWidth(maxWidth);
            imageView.setMaxHeight((int) (maxWidth * 0.71));
            setClickCallback(clickCallback);
        }

        @Override
        public void bind(@NonNull List<NewsItemModel> items, int adapterPosition) {
            super.bind(items, adapterPosition);
            // Highlighted HTML is used only when a keyword is set and the item has a non-empty
            // highlighterTitle; if either is missing, the plain title is shown.
            if (TextUtils.isEmpty(keyword)) {
                titleView.setText(items.get(adapterPosition).title);
            } else {
                if (TextUtils.isEmpty(items.get(adapterPosition).highlighterTitle)) {
                    titleView.setText(items.get(adapterPosition).title);
                } else {
                    titleView.setText(Html.fromHtml(items.get(adapterPosition).highlighterTitle));
                }
            }
            titleView.setTypeface(Typeface.DEFAULT);
            if (TextUtils.isEmpty(items.get(adapterPosition).author)) {
                authorView.setText(items.get(adapterPosition).newsSource);
            } else {
                authorView.setText(items.get(adapterPosition).author);
            }
            timeView.setText(TimeUtils.formatPublishTime(items.get(adapterPosition).onlineTime));
            // Every optional view is returned to its default here, with the image shown and the
            // flags hidden, so the type branches below only switch on what they need; without this
            // a recycled row could show a previous item's flag.
            closeView.setVisibility(View.GONE);
            topicFlagView.setVisibility(View.GONE);
            musicFlagView.setVisibility(View.GONE);
            musicVideoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
            // The title takes 66.1% of the width next to the image, and text-only items widen it
            // to 100% below.
            titleView.setLayoutParams(layoutParamsWithRatio(.661f));
            // Pic0 is loaded first as the default image, and music and video items replace it with
            // their own image below.
            ImageLoader.loadRounded(imageView.getContext(), items.get(adapterPosition).Pic0, imageView);
            if (items.get(adapterPosition).newsType == NewsItemModel.NEWS_TYPE_TEXT) {
                imageView.setVisibility(View.GONE);
                titleView.setLayoutParams(layoutParamsWithRatio(1));
            } else if (items.get(adapterPosition).newsType == NewsItemModel.NEWS_TYPE_IMAGE_ALL) {
                topicFlagView.setVisibility(View.VISIBLE);

                // The count is the number of comma-separated entries, e.g. "a.jpg,b.jpg,c.jpg"
                // gives 3; String.split drops trailing empty entries, and an empty string still
                // gives 1.
                topicFlagView.setText(
                        String.valueOf(items.get(adapterPosition).thumbnailArray.split(",").length)
                );

                topicFlagView.setBackgroundResource(R.drawable.bg_home_image_num);
            } else if (items.get(adapterPosition).newsType == NewsItemModel.NEWS_TYPE_TOPIC) {
                topicFlagView.setVisibility(View.VISIBLE);
                // The text is cleared because this view may still hold an image count from an
                // earlier bind.
                topicFlagView.setText(null);
                topicFlagView.setBackgroundResource(R.drawable.ic_news_topic);
            } else if (items.get(adapterPosition).newsType == NewsItemModel.NEWS_TYPE_MUSIC || items.get(adapterPosition).newsType == NewsItemModel.NEWS_TYPE_MUSIC_COLLECTION) {
                musicFlagView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                // Here thumbnailArray is passed straight in as the image source, with
                // ic_voiced_default as the placeholder.
                ImageLoader.loadWithPlaceholder(items.get(adapterPosition).thumbnailArray, imageView, R.drawable.ic_voiced_default);
            } else if (items.get(adapterPosition).newsType == NewsItemModel.NEWS_TYPE_VIDEO) {
                musicVideoView.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(imageView.getContext(), items.get(adapterPosition).videoPic, imageView);
            }
        }

        @NonNull
        private PercentFrameLayout.LayoutParams layoutParamsWithRatio(float ratio) {
            PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) titleView.getLayoutParams();
            params.getPercentLayoutInfo().widthPercent = ratio;
            return params;
        }
    }
}
