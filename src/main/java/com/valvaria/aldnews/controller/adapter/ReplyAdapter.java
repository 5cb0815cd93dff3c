/*
 * Shows a list of replies, each with avatar, names, time, the reply text and the news item it
 * belongs to. onCreateViewHolder inflates a row into a ReplyHolder, and onBindViewHolder hands the
 * row position to ReplyHolder.bind. bind fills the views from items and stores the position as a
 * tag on the reply icon and on the title bar. Taps on these read the tag back: the reply icon
 * passes the position to the caller's listener, and the title bar opens a detail screen chosen by
 * the item's news type.
 */
package com.valvaria.aldnews.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.RelyItemModel;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.TimeUtils;
import com.valvaria.aldnews.util.callback.Callback1;

import java.util.List;

/**
 * 新闻评论适配器
 */

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the parent's context each time a holder is created; openNews and image loading
     * use whichever context was set last.
     */
    private Context context;
    private List<RelyItemModel> items;
    /**
     * Receives the row position when a reply icon is tapped; when it is null, those taps are
     * ignored.
     */
    private Callback1<Integer> listener;

    public ReplyAdapter(Context context, List<RelyItemModel> items, Callback1<Integer> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public ReplyHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params are resolved.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_reply_layout, parent, false);
        return new ReplyHolder(rootView);
    }

    public void bindHolder(ReplyHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Builds "<own nickname>  回复  <commentedNickname> : <content>", with the names grey and the
     * rest near-black; for nickname A, commented B and content hi it reads "A  回复  B : hi". The
     * nickname comes from UserPrefs, not from the item.
     */
    private Spanned buildReplySpan(RelyItemModel replyItemModel) {
        return Html.fromHtml("<font color='#888896'>" + UserPrefs.getNickName() + "</font><font color='#151515'>"
                + "  回复  " + "</font><font color='#888896'>" + replyItemModel.commentedNickname
                + "</font><font color='#151515'> : " + replyItemModel.content + "</font>") ;
    }

    /**
     * Uses the same colours without a replied-to name: for nickname A and content hi it reads "A :
     * hi".
     */
    private Spanned buildNameSpan(RelyItemModel replyItemModel) {
        return Html.fromHtml("<font color='#888896'>" + UserPrefs.getNickName() + "</font><font color='#151515'> : "
                + replyItemModel.content + "</font>") ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to ReplyHolder holds.
        bindHolder((ReplyHolder) holder, position);
    }

    abstract class BaseHolder extends RecyclerView.ViewHolder {
        BaseHolder(View view) {
            super(view);
            // Binding in the base constructor fills the @BindView fields before any subclass code
            // can use them.
            ButterKnife.bind(this, view);
        }
        abstract void bind(int position);
    }

    class ReplyHolder extends BaseHolder implements View.OnClickListener {

        @BindView(R.id.img_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.img_reply)
        ImageView img_reply;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.tv_secondName)
        TextView tv_secondName;
        @BindView(R.id.tv_second_content)
        TextView tv_second_content;
        @BindView(R.id.new_text)
        TextView new_text;
        @BindView(R.id.new_image)
        ImageView new_image;

        @BindView(R.id.ll_title)
        RelativeLayout ll_title;
        @BindView(R.id.rl_comment_wrapper)
        RelativeLayout rlCommentWrapper;

        ReplyHolder(View view) {
            super(view);
        }

        @Override
        protected void bind(int position) {
            RelyItemModel replyItemModel = items.get(position);
            // Both branches call the same loader; an empty avatar passes null together with the
            // default avatar drawable.
            if (!TextUtils.isEmpty(replyItemModel.showAvatar)) {
                ImageLoader.loadCircleDrawable(ivAvatar,replyItemModel.showAvatar, R.drawable.ic_user_avatar);
            } else {
                ImageLoader.loadCircleDrawable(ivAvatar, null, R.drawable.ic_user_avatar);
            }

            // A non-empty commentedNickname means the reply answers someone, so the "回复" form is
            // used.
            if (!TextUtils.isEmpty(replyItemModel.commentedNickname)) {
                tv_secondName.setText(buildReplySpan(replyItemModel));
            } else {
                tv_secondName.setText(buildNameSpan(replyItemModel));
            }

            // Appending "" turns gmtCreate into the string the formatter takes.
            tvTime.setText(TimeUtils.formatPublishTime(replyItemModel.gmtCreate + ""));
            tvName.setText(replyItemModel.commentNickname);
            tvContent.setText(replyItemModel.commentContent);
            tv_second_content.setText(replyItemModel.content);
            new_text.setText(replyItemModel.title);
            // Tags are reset on every bind, so a recycled holder reports the position it now
            // shows.
            img_reply.setTag(position);
            img_reply.setOnClickListener(this);

            // The news image is hidden only when both thumbnailArray and videoPic are empty;
            // otherwise videoPic is loaded if present, else Pic0.
            if (TextUtils.isEmpty(replyItemModel.thumbnailArray) && TextUtils.isEmpty(replyItemModel.videoPic)) {
                new_image.setVisibility(View.GONE);
            } else {
                new_image.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(replyItemModel.videoPic)) {
                    ImageLoader.load(context, replyItemModel.videoPic, new_image);
                } else {
                    ImageLoader.load(context, replyItemModel.Pic0, new_image);
                }
            }

            ll_title.setTag(position);
            ll_title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only img_reply and ll_title get this listener, and both carry an Integer position
            // tag set in bind.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.img_reply:
                    if (listener != null) {
                        listener.accept(position);
                    }
                    break;
                case R.id.ll_title:
                    openNews(items.get(position));
                    break;
            }
        }
    }

    /**
     * Does nothing when newsId is empty or when newsType matches no case. Text and image types
     * open the joke detail when levelCode equals "910000" and the normal detail otherwise; each
     * other type maps to one detail screen.
     */
    private void openNews(RelyItemModel newsItemModel) {
        if (!TextUtils.isEmpty(newsItemModel.newsId)) {
            switch (newsItemModel.newsType) {

                case NewsItemModel.NEWS_TYPE_TEXT: // 文字新闻
                case NewsItemModel.NEWS_TYPE_IMAGE_SINGLE:
                case NewsItemModel.NEWS_TYPE_IMAGE_THREE:
                    if (newsItemModel.levelCode.equals("910000")) {
                        Navigator.openNewsDetailJoke(context, newsItemModel.newsId, newsItemModel.newsType, newsItemModel.title);
                    } else {
                        Navigator.openNewsDetailNormal(context, newsItemModel.newsId, newsItemModel.newsType, newsItemModel.labelArray);
                    }

                    break;

                case NewsItemModel.NEWS_TYPE_VIDEO: // 视频新闻
                    Navigator.openVideoDetail(context, newsItemModel.newsId, newsItemModel.newsType, null);
                    break;

                case NewsItemModel.NEWS_TYPE_IMAGE_ALL://图文
                    Navigator.openImageTextDetail(context, newsItemModel.newsId, newsItemModel.newsType);
                    break;
                case NewsItemModel.NEWS_TYPE_MUSIC:// 音频新闻
                    Navigator.openVoicedDetail(context, newsItemModel.newsId, newsItemModel.newsType, newsItemModel.labelArray);
                    break;

                case NewsItemModel.NEWS_TYPE_TOPIC://头条
                    Navigator.openNewsDetailTopic(context, newsItemModel.newsId, newsItemModel.newsType, null);
                    break;

                case NewsItemModel.NEWS_TYPE_JOKE: // 段子新闻
                    Navigator.openNewsDetailJoke(context, newsItemModel.newsId, newsItemModel.newsType, newsItemModel.title);
                    break;

            }

        }
    }
}
