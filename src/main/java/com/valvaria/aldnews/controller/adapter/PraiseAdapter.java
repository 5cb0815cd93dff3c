/*
 * Feeds a RecyclerView with rows built from a shared list of reply items. Each row shows the
 * item's commenter nickname, text and avatar, its publish time, and a line pairing the nickname
 * stored in UserPrefs with the item's content. It also shows the related news title and an
 * optional thumbnail. Views are bound through ButterKnife when a holder is constructed and are
 * filled by position in bind. Tapping the title area opens a news screen chosen by the item's news
 * type; the adapter itself never changes the list.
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

import java.util.List;

public class PraiseAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten with the parent's context each time a holder is created; used for image loading
     * and navigation.
     */
    private Context context;
    /**
     * Kept by reference, so getItemCount and bind read whatever the caller's list holds at that
     * moment.
     */
    private List<RelyItemModel> models;

    public PraiseAdapter(Context context, List<RelyItemModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createPraiseHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPraiseHolder((PraiseHolder) holder, position);
    }

    public PraiseHolder createPraiseHolder(ViewGroup parent, int viewType) {
        // Taking the RecyclerView's context here means navigation starts from the hosting view's
        // context, not necessarily the one passed to the constructor.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_praise_layout, parent, false);
        return new PraiseHolder(view);
    }

    public void bindPraiseHolder(PraiseHolder holder, int position) {
        holder.bind(position);
    }

    class PraiseHolder extends PraiseBaseHolder implements View.OnClickListener {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.img_prise)
        ImageView img_prise;
        @BindView(R.id.tv_secondName)
        TextView tv_secondName;
        @BindView(R.id.new_text)
        TextView new_text;
        @BindView(R.id.new_image)
        ImageView new_image;
        @BindView(R.id.rl_comment_wrapper)
        RelativeLayout rlCommentWrapper;
        @BindView(R.id.ll_title)
        RelativeLayout ll_title;

        PraiseHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            RelyItemModel model = models.get(position);
            tvName.setText(model.commentNickname);
            tvContent.setText(model.commentContent);
            tvTime.setText(TimeUtils.formatPublishTime("" + model.gmtCreate));
            // The quoted line always starts with the nickname from UserPrefs, not from the item.
            // With an empty commentedNickname it reads nickname then content. Otherwise the
            // separator and commentedNickname go between them; for example, nickname A,
            // commentedNickname B and content C give A, separator, B, then C.
            if (TextUtils.isEmpty(model.commentedNickname)) {
                tv_secondName.setText(buildCommentText(model));
            } else {
                tv_secondName.setText(buildReplyText(model));
            }
            new_text.setText(model.title);
            img_prise.setTag(position);
            img_prise.setOnClickListener(this);
            // An empty showAvatar shows the default avatar.
            if (!TextUtils.isEmpty(model.showAvatar)) {
                ImageLoader.loadCircleDrawable(ivAvatar, model.showAvatar, R.drawable.ic_user_avatar);
            } else {
                ImageLoader.loadCircleDrawable(ivAvatar, null, R.drawable.ic_user_avatar);
            }
            // The thumbnail appears when thumbnailArray or videoPic is non-empty. videoPic is
            // preferred; otherwise Pic0 is loaded, so Pic0 is expected to be set whenever
            // thumbnailArray is.
            if (TextUtils.isEmpty(model.thumbnailArray) && TextUtils.isEmpty(model.videoPic)) {
                new_image.setVisibility(View.GONE);
            } else {
                new_image.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.videoPic)) {
                    ImageLoader.load(context, model.videoPic, new_image);
                } else {
                    ImageLoader.load(context, model.Pic0, new_image);
                }
            }

            // The title area carries its row position as an Integer tag, which onClick unboxes to
            // look up the item.
            ll_title.setTag(position);
            ll_title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.ll_title:
                    openNews(models.get(position));
                    break;
            }

        }
    }

    abstract class PraiseBaseHolder extends RecyclerView.ViewHolder {

        PraiseBaseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        abstract void bind(int position);
    }

    /**
     * Builds colored text with font tags and a fixed separator word between the two nicknames;
     * Html.fromHtml turns it into styled text for the TextView.
     */
    private Spanned buildReplyText(RelyItemModel model) {
        return Html.fromHtml("<font color='#888896'>" + UserPrefs.getNickName() + "</font>"
                + "<font color='#151515'>  回复  </font>"
                + "<font color='#888896'>" + model.commentedNickname + "</font>"
                + "<font color='#151515'> : " + model.content + "</font>");
    }

    private Spanned buildCommentText(RelyItemModel model) {
        return Html.fromHtml("<font color='#888896'>" + UserPrefs.getNickName() + "</font>"
                + "<font color='#151515'> : " + model.content + "</font>");
    }

    /**
     * Returns without navigating when newsId is null or empty, and does nothing when newsType
     * matches none of the cases below.
     */
    private void openNews(RelyItemModel model) {
        if (TextUtils.isEmpty(model.newsId)) return;

        // Picks the target screen by news type
        switch (model.newsType) {
            case NewsItemModel.NEWS_TYPE_TEXT:
            case NewsItemModel.NEWS_TYPE_IMAGE_SINGLE:
            case NewsItemModel.NEWS_TYPE_IMAGE_THREE:
                // For the plain text and image types, a levelCode of "910000" sends the row to the
                // joke screen with its title instead of the normal screen with labels. levelCode
                // must be non-null here, or equals throws.
                if (model.levelCode.equals("910000")) {
                    Navigator.openNewsDetailJoke(context, model.newsId, model.newsType, model.title);
                } else {
                    Navigator.openNewsDetailNormal(context, model.newsId, model.newsType, model.labelArray);
                }
                break;
            case NewsItemModel.NEWS_TYPE_JOKE:
                Navigator.openNewsDetailJoke(context, model.newsId, model.newsType, model.title);
                break;
            case NewsItemModel.NEWS_TYPE_IMAGE_ALL:
                Navigator.openImageTextDetail(context, model.newsId, model.newsType);
                break;
            case NewsItemModel.NEWS_TYPE_MUSIC:
                Navigator.openVoicedDetail(context, model.newsId, model.newsType, model.labelArray);
                break;
            case NewsItemModel.NEWS_TYPE_TOPIC:
                Navigator.openNewsDetail(context, model.newsId, model.newsType, null);
                break;
            case NewsItemModel.NEWS_TYPE_VIDEO:
                Navigator.openVideoDetail(context, model.newsId, model.newsType, null);
                break;
        }
    }
}
