/*
 * Shows saved news items as rows and reports a row click to a callback with the row's index. Each
 * bind resets the row's flags and image, then shows the parts that match the item's newsType. It
 * also picks the collect icon by whether the item is in selectedList, and shifts the row with a
 * negative margin that depends on isEdit. The index is stored as the root layout's tag at bind
 * time and read back on click.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.annotation.NonNull;
import android.support.percent.PercentFrameLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.callback.Callback1;

import java.util.List;

/**
 * Rows come from newsList. selectedList only decides which rows show the selected collect icon.
 */
public class NewsCollectAdapter extends RecyclerView.Adapter<NewsCollectAdapter.NewsViewHolder> {

    private List<NewsItemModel> newsList;
    private List<NewsItemModel> selectedList;
    /**
     * May be null; clicks are then ignored.
     */
    private Callback1<Integer> clickCallback;

    public NewsCollectAdapter(List<NewsItemModel> newsList, List<NewsItemModel> selectedList, Callback1<Integer> callback) {
        this.newsList = newsList;
        this.selectedList = selectedList;
        this.clickCallback = callback;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_my_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

     class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private View maskView;
        private TextView titleView;
        private TextView authorView;
        private TextView timeView;
        private ImageView closeView;
        private ImageView musicFlagView;
        private ImageView topicFlagView;
        private ImageView musicVideoView;
        private ImageView imageView;
        private ImageView deleteView;

        NewsViewHolder(View itemView) {
            super(itemView);
            maskView = itemView.findViewById(R.id.view_mask);
            rootLayout = itemView.findViewById(R.id.ll_root);
            titleView = itemView.findViewById(R.id.new_title);
            authorView = itemView.findViewById(R.id.news_author);
            timeView = itemView.findViewById(R.id.news_time);
            closeView = itemView.findViewById(R.id.news_close);
            musicFlagView = itemView.findViewById(R.id.news_music_flag);
            topicFlagView = itemView.findViewById(R.id.news_topic_flag);
            musicVideoView = itemView.findViewById(R.id.news_music_video);
            imageView = itemView.findViewById(R.id.news_image);
            deleteView = itemView.findViewById(R.id.cb_delete);
            // The image is capped at 30% of the screen width and 0.71 of that in height: a 1080 px
            // wide screen gives a 324 px maximum width and (int)(324 * 0.71) = 230 px maximum
            // height.
            int width = (int) (ScreenUtils.getScreenSize(AppUtils.getContext()).x * 0.3);
            imageView.setMaxWidth(width);
            imageView.setMaxHeight((int) (width * 0.71));
        }

        public void bind(int position){
            NewsItemModel model = newsList.get(position);
            titleView.setText(model.title);

            // TextUtils.isEmpty is true for null as well as "", and in both cases the source name
            // is shown.
            if(TextUtils.isEmpty(model.author)){
                authorView.setText(model.newsSource);
            }else {
                authorView.setText(model.author);
            }

            timeView.setText(TimeUtils.formatPublishTime(model.gmtCreate));
            // Every optional part is reset here before the type checks, because a recycled view
            // may still show the flags or mask of the item it held before.
            imageView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
            topicFlagView.setVisibility(View.GONE);
            musicFlagView.setVisibility(View.GONE);
            musicVideoView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);

            // Pic0 loads for every item that keeps its image; video items then load videoPic into
            // the same view.
            ImageLoader.loadRounded(imageView.getContext(), model.Pic0, imageView);

            // The title takes 68% of the width next to the image. Text and joke items hide the
            // image and give the title the full width; any other newsType keeps the image and
            // shows no flag.
            titleView.setLayoutParams(applyTitleWeight(0.68f));

            if (model.newsType == NewsItemModel.NEWS_TYPE_TEXT || model.newsType == NewsItemModel.NEWS_TYPE_JOKE){
                imageView.setVisibility(View.GONE);
                titleView.setLayoutParams(applyTitleWeight(1f));
            } else if (model.newsType == NewsItemModel.NEWS_TYPE_TOPIC){
                topicFlagView.setVisibility(View.VISIBLE);
            } else if (model.newsType == NewsItemModel.NEWS_TYPE_MUSIC){
                musicFlagView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
            } else if (model.newsType == NewsItemModel.NEWS_TYPE_VIDEO){
                musicVideoView.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(imageView.getContext(),model.videoPic,imageView);
            }

            // Membership goes through List.contains, so it follows NewsItemModel's equals.
            if (selectedList.contains(newsList.get(position))){
                deleteView.setImageDrawable(ContextCompat.getDrawable(deleteView.getContext(),R.drawable.ic_collect_selected));
            }else {
                deleteView.setImageDrawable(ContextCompat.getDrawable(deleteView.getContext(),R.drawable.ic_collect_unselected));
            }

            // The tag holds the position from this bind, and onClick reports that value.
            rootLayout.setTag(position);
            rootLayout.setOnClickListener(this);

            // setMargins sets all four sides at once, so each branch also clears the margin the
            // other one set. In edit mode 39 dp of the row extends past its right edge; otherwise
            // 39 dp extends past its left edge.
            if (newsList.get(position).isEdit){
                setRightOffset(rootLayout);
            }else {
                setLeftOffset(rootLayout);
            }
        }

        @NonNull
        private PercentFrameLayout.LayoutParams applyTitleWeight(float widthWeight) {
            PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) titleView.getLayoutParams();
            params.getPercentLayoutInfo().widthPercent = widthWeight;
            return params;
        }

        @Override
        public void onClick(View view) {
            // Only the root layout gets this listener, so ll_root is the only id handled.
            int position = (Integer) view.getTag();
            switch (view.getId()){
                case R.id.ll_root:
                    if (clickCallback != null){
                        clickCallback.accept(position);
                    }
                    break;


            }
        }
    }

    private void setRightOffset(LinearLayout linearLayout){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.setMargins(0,0,ScreenUtils.dp2px(-39f),0);
        linearLayout.setLayoutParams(params);
    }
    private void setLeftOffset(LinearLayout linearLayout){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.setMargins(ScreenUtils.dp2px(-39f),0,0,0);
        linearLayout.setLayoutParams(params);
    }
}
