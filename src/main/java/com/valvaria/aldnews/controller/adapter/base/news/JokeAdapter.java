/*
 * Binds a joke row: its HTML text, read colour, comment and like counts, and the like, comment and
 * share buttons. Liking goes through likeNews and onPraiseResult, which update both the model and
 * the label; onLikeSuccess does the same when an event for this item's dataId arrives on the
 * EventBus under "JOKE_INFO". The comment and share buttons both fill the shareModel field from
 * the item first, then open the comment list or the report popup.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.NewsItemHelper;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.util.ToastUtils;

import java.util.List;

public class JokeAdapter extends NewsTextAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public int getViewType() {
        return 10;
    }

    @NonNull
    @Override
    public NewsBaseViewHolder createHolder(ViewGroup parent) {
        return new JokeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_joke, parent, false));
    }

    class JokeViewHolder extends MarginViewHolder {
        private TextView contentView;
        private FrameLayout praiseLayout;
        private FrameLayout commentLayout;

        // 点赞总数
        private TextView praiseView;
        // 评论总数
        private TextView commentView;

        private ImageView shareView;

        JokeViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.news_content);

            praiseLayout = (FrameLayout) itemView.findViewById(R.id.news_praise_view);
            commentLayout = (FrameLayout) itemView.findViewById(R.id.news_comment_view);

            praiseView = (TextView) itemView.findViewById(R.id.news_praise);
            commentView = (TextView) itemView.findViewById(R.id.news_comment);

            shareView = (ImageView) itemView.findViewById(R.id.news_forward);
        }

        @Override
        public void bind(@NonNull List<NewsItemModel> datas, int position) {
            // The MarginViewHolder bind runs first; the joke text is then parsed as HTML, so tags
            // in title become styling rather than visible text.
            super.bind(datas, position);
            // 内容处理
            contentView.setText(Html.fromHtml(datas.get(position).title));

            // 已读处理
            if (datas.get(position).isRead) contentView.setTextColor(ContextCompat.getColor(contentView.getContext(), R.color.text_hint));
            else contentView.setTextColor(ContextCompat.getColor(contentView.getContext(), R.color.text_normal));

            // Comments are formatted with formatCountCapped and likes with formatCount; both
            // labels stay in the hint colour whatever the read state, and only the content text
            // switches between hint and normal.
            commentView.setText(NewsItemHelper.formatCountCapped(datas.get(position).commentSize));
            commentView.setTextColor(ContextCompat.getColor(praiseView.getContext(), R.color.text_hint));

            // 点赞
            praiseView.setSelected(datas.get(position).isLike == 1);

            praiseView.setTextColor(ContextCompat.getColor(praiseView.getContext(), R.color.text_hint));

            praiseView.setText(NewsItemHelper.formatCount(datas.get(position).likeSize));

            // Each listener and the event callback capture this bind's datas and position, so they
            // act on the model at that index.
            praiseLayout.setOnClickListener((v) -> onPraiseClick(datas, position, v));
            commentLayout.setOnClickListener((v) -> onCommentClick(datas, position, v));
            shareView.setOnClickListener((v) -> onShareClick(datas, position, v));

            // Subscribes by item dataId; the payload is cast to Object[] and handed to
            // onLikeSuccess, which reads the new count from its first element.
            EventBus.subscribe("JOKE_INFO", datas.get(position).dataId, (args) -> onLikeSuccess(datas, position, (Object[]) args));
            // setReadColor only recolours the text; unlike the parent row's markRead it does not
            // set isRead in the model.
            setReadCallback(() -> setReadColor());
        }

        void onPraiseClick(@NonNull List<NewsItemModel> datas, int position, View v) {
            // Only an unliked item sends a request, so the value passed to likeNews is true here;
            // a second tap just shows the comment_praised toast.
            if (!praiseView.isSelected()) {
                likeNews(!praiseView.isSelected(), datas.get(position).dataId, (response) -> onPraiseResult(datas, position, (BaseModel) response));
            } else {
                ToastUtils.showResource(R.string.comment_praised);
            }
        }

        void onPraiseResult(@NonNull List<NewsItemModel> datas, int position, BaseModel response) {
            praiseView.setSelected(!praiseView.isSelected());
            // The new count is the liked item's own count plus one, as the label may be formatted
            // ("1.23w") or show another item by now.
            int praiseSize = datas.get(position).likeSize + 1;
            // Storing isLike = 1 and the new count keeps a later bind in step: for likeSize 41,
            // the model and label become 42, and the isLike == 1 check in bind selects the view
            // again.
            datas.get(position).isLike = 1;
            datas.get(position).likeSize = praiseSize;
            praiseView.setText(NewsItemHelper.formatCount(praiseSize));
        }

        void onCommentClick(@NonNull List<NewsItemModel> datas, int position, View v) {
            // The share model is filled as onShareClick does, so the comment list shares this item.
            int newType = datas.get(position).newsType == 101 || datas
                    .get(position).newsType == 102 ? 0 : datas.get(position).newsType;
            // newsType 101 and 102 are written as 0 in the URL: type 101 with dataId "abc" gives
            // SHARE_HEAD + "0/abc", while type 7 gives SHARE_HEAD + "7/abc".
            shareModel.url = ShareModel.SHARE_HEAD + newType + "/" + datas.get(position).dataId;
            shareModel.desc = datas.get(position).title;
            Navigator.openCommentList(commentView.getContext(), datas.get(position).dataId, getItemViewType(), shareModel);
        }

        void onShareClick(@NonNull List<NewsItemModel> datas, int position, View v) {
            int newType = datas.get(position).newsType == 101 || datas
                    .get(position).newsType == 102 ? 0 : datas.get(position).newsType;
            shareModel.url = ShareModel.SHARE_HEAD + newType + "/" + datas.get(position).dataId;
            shareModel.desc = datas.get(position).title;
            // The share URL and description are set before showReportPopup is called with the
            // item's dataId.
            showReportPopup(datas.get(position).dataId);
        }

        void onLikeSuccess(@NonNull List<NewsItemModel> datas, int position, Object[] args) {
            // Unlike onPraiseResult, the count is taken from the event rather than incremented, so
            // the label shows whatever the sender reported.
            praiseView.setSelected(true);
            datas.get(position).isLike = 1;
            // This throws ClassCastException if args[0] is not an Integer.
            datas.get(position).likeSize = (Integer) args[0];
            praiseView.setText(NewsItemHelper.formatCount((Integer) args[0]));
        }

        void setReadColor() {
            contentView.setTextColor(ContextCompat.getColor(contentView.getContext(), R.color.text_hint));
        }
    }

}
