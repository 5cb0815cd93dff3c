/*
 * Feeds a RecyclerView with rows built from a shared list of reply items. Each row shows the
 * avatar and nickname stored in UserPrefs, the item's content and time, an optional line quoting a
 * comment or reply, the related news title and an optional thumbnail. Views are bound through
 * ButterKnife when a holder is constructed and are filled by position in bind. Tapping the delete
 * label asks for confirmation and then hands the row position to the listener, while tapping the
 * title area opens a news screen chosen by news type. The adapter itself never changes the list.
 */
package com.valvaria.aldnews.controller.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class MyDynamicsAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the parent's context whenever a holder is created; used for the delete dialog,
     * image loading and navigation.
     */
    private Context context;
    /**
     * Kept by reference, so getItemCount and bind read whatever the caller's list holds at that
     * moment.
     */
    private List<RelyItemModel> models;
    /**
     * Receives the adapter position of a row whose deletion was confirmed; when null, confirming
     * does nothing.
     */
    private  Callback1<Integer> listener;

    public MyDynamicsAdapter(Context context, List<RelyItemModel> models, Callback1<Integer> listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; one row layout serves every position.
        return createDynamicsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DynamicsHolder) holder, position);
    }

    public DynamicsHolder createDynamicsHolder(ViewGroup parent, int viewType) {
        // Taking the RecyclerView's context here means dialogs and navigation start from the
        // hosting view's context, which may differ from the one given to the constructor.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamics_layout, parent, false);
        return new DynamicsHolder(view);
    }

    public void bindHolder(DynamicsHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Holder for one reply item; it is its own click listener for both the delete label and the
     * title area and tells them apart by view id.
     */
    class DynamicsHolder extends DynamicsBaseHolder implements View.OnClickListener {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.tv_secondName)
        TextView tv_secondName;
        @BindView(R.id.new_text)
        TextView new_text;
        @BindView(R.id.new_image)
        ImageView new_image;
        @BindView(R.id.solid)
        View solid;
        @BindView(R.id.rl_comment_wrapper)
        RelativeLayout rlCommentWrapper;
        @BindView(R.id.ll_title)
        RelativeLayout ll_title;

        DynamicsHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(int position) {
            solid.setVisibility(View.VISIBLE);
            RelyItemModel model = models.get(position);
            ImageLoader.loadCircleDrawable(ivAvatar, UserPrefs.getAvatar(), R.drawable.ic_user_avatar);
            // The row position is stored as an Integer tag so the shared onClick can find the
            // item; it is rewritten on every bind of a recycled row.
            tv_delete.setTag(position);
            tv_delete.setOnClickListener(this);
            new_text.setText(model.title);
            tvName.setText(UserPrefs.getNickName());
            tvContent.setText(model.content);
            tvTime.setText(TimeUtils.formatPublishTime("" + model.gmtCreate));
            // A positive commentedUserId means the row quotes a comment. If repliedUserId is also
            // positive, the line reads commenter, separator, replied-to name, then content;
            // otherwise it reads commenter then content. For example, commentedUserId 12 with
            // repliedUserId 0 gives the two-part form. A value of zero or less hides both the line
            // and the divider.
            if (model.commentedUserId > 0) {
                if (model.repliedUserId > 0) {
                    tv_secondName
                            .setText(buildReplyText(model));
                } else {
                    tv_secondName.setText(buildCommentText(model));
                }
                tv_secondName.setVisibility(View.VISIBLE);
                solid.setVisibility(View.VISIBLE);
            } else {
                tv_secondName.setVisibility(View.GONE);
                solid.setVisibility(View.GONE);
            }
            // The thumbnail appears when thumbnailArray or videoPic is non-empty. videoPic is
            // preferred; otherwise the image is loaded from Pic0, so Pic0 is expected to be set
            // whenever thumbnailArray is.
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

            tvTime.setText(TimeUtils.formatPublishTime("" + model.gmtCreate));
            ll_title.setTag(position);
            ll_title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both click targets carry an Integer tag from bind, so this unboxing cast holds for
            // them.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.tv_delete:
                    // The dialog only confirms. The positive button forwards the captured position
                    // to onDeleteConfirmed, and the negative button just dismisses.
                    new AlertDialog.Builder(context)
                            .setTitle("是否删除所选中的动态")
                            .setPositiveButton(R.string.text_sure,
                                    (dialog, which) -> onDeleteConfirmed(position, dialog, which))
                            .setNegativeButton(R.string.text_cancel, null)
                            .create().show();
                    break;
                case R.id.ll_title:
                    openNews(models.get(position));
                    break;
            }

        }

        /**
         * dialog and which are not used; only the position captured at click time is passed on.
         */
        void onDeleteConfirmed(int position, DialogInterface dialog, int which) {
            if (listener != null) {
                listener.accept(position);
            }
        }
    }

    abstract class DynamicsBaseHolder extends RecyclerView.ViewHolder {

        DynamicsBaseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        abstract void bind(int position);
    }

    /**
     * Assembles colored text with font tags, putting a fixed separator word between the two
     * nicknames; Html.fromHtml turns it into styled text for the TextView.
     */
    private Spanned buildReplyText(RelyItemModel model) {
        return Html.fromHtml("<font color='#888896'>" + model.commentedNickname + "</font>"
                + "<font color='#151515'>  回复  </font>"
                + "<font color='#888896'>" + model.repliedNickname + "</font>"
                + "<font color='#151515'> : " + model.commentedContent + "</font>");
    }

    private Spanned buildCommentText(RelyItemModel model) {
        return Html.fromHtml("<font color='#888896'>" + model.commentedNickname + "</font>"
                + "<font color='#151515'> : " + model.commentedContent + "</font>");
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
