/*
 * Binds the basic news row: title with optional keyword highlight, read colour, pinned prompt,
 * author or source, publish time, and a close button. Subclasses reuse NewsTextViewHolder and
 * override createHolder and getViewType to add pictures or video. Tapping close opens a ClosePopup
 * listing the item's labels; choosing one removes the item from the list and the adapter, then
 * reports the choice to the server through postUnlike. The keyword set by setKeyword applies to
 * every row this adapter binds, and the extras map is shared by every report it sends.
 */
package com.valvaria.aldnews.controller.adapter.base.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.popup.ClosePopup;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsTextAdapter extends NewsMarginDelegate {

    /**
     * Reused for every report: each postUnlike call overwrites the same four keys rather than
     * building a new map.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * When null or empty, bind shows titles plainly; otherwise highlight colours it within each
     * title.
     */
    private String keyword;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @NonNull
    public NewsBaseViewHolder createHolder(ViewGroup parent) {
        return new NewsTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_text_all, parent, false));
    }

    /**
     * 点击“不看此类”后，将此新闻id、原因和userId传给服务器
     */
    private void postUnlike(NewsItemModel item, String labelsCloseId) {
        extras.put("newsId", item.dataId);
        extras.put("userId", UserPrefs.getUserId());
        extras.put("why", labelsCloseId);
        extras.put("deviceInfo", AppUtils.getAndroidId());
        // 上报服务器
        ApiRequester.post("user/unlike", extras, null);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Called only with a non-empty keyword, since bind checks first. Only the first match is
     * coloured: for "Rain in town" and keyword "in", indexOf gives 2, so characters 2 to 4, the
     * "in" of "Rain", turn red.
     */
    private SpannableString highlight(String text) {
        SpannableString spannable = new SpannableString(text);

        if (text.contains(keyword)) {
            // 匹配搜索关键字，高亮显示
            int begin = text.indexOf(keyword);
            // SPAN_INCLUSIVE_EXCLUSIVE lets the colour extend to text inserted at the match's
            // start but not at its end.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppUtils.getContext(), R.color.red_ed2024)), begin,
                    begin + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    class NewsTextViewHolder extends MarginViewHolder {

        private TextView titleView;

        /**
         * 特殊提示：标签、视频
         */
        private TextView promptView;

        // 作者
        private TextView authorView;

        // 评论数
        private TextView commentView;

        // 时间
        private TextView timeView;

        // 关闭按钮
        private ImageView closeView;

        NewsTextViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.new_title);

            promptView = (TextView) itemView.findViewById(R.id.news_prompt);

            authorView = (TextView) itemView.findViewById(R.id.news_author);

            commentView = (TextView) itemView.findViewById(R.id.news_comment);

            timeView = (TextView) itemView.findViewById(R.id.news_time);

            closeView = (ImageView) itemView.findViewById(R.id.news_close);
        }

        @Override
        public void bind(@NonNull List<NewsItemModel> datas, int position) {
            // Each view below is set in both branches because recycled holders would otherwise
            // keep the colour, prompt or text of an earlier row; the author falls back to
            // newsSource when author is null or empty.
            super.bind(datas, position);

            // 标题
            if (TextUtils.isEmpty(keyword)) titleView.setText(datas.get(position).title);
            else titleView.setText(highlight(datas.get(position).title));

            // 已读评估颜色
            if (datas.get(position).isRead) titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color
                    .text_hint));
            else titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.text_normal));

            // 特殊提示
            if (datas.get(position).isTop) {
                promptView.setText(promptView.getContext().getString(R.string.home_prompt_top));
                promptView.setVisibility(View.VISIBLE);
            } else {
                promptView.setVisibility(View.GONE);
            }

            // 作者
            if (TextUtils.isEmpty(datas.get(position).author)) authorView.setText(datas.get(position).newsSource);
            else authorView.setText(datas.get(position).author);

            // 时间
            timeView.setText(TimeUtils.formatPublishTime(datas.get(position).onlineTime));

            // 关闭点击事件
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures datas and position from this bind, so the menu acts on
                    // the item at that index.
                    showMenu(v.getContext(), v, datas, position);
                }
            });

            // markRead is passed to setReadCallback; when it runs it stores isRead in the model,
            // so a later bind picks the hint colour, and recolours the title at once.
            setReadCallback(() -> markRead(datas, position));
        }

        void markRead(@NonNull List<NewsItemModel> datas, int position) {
            datas.get(position).isRead = true;
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.text_hint));
        }

        private void showMenu(Context mContext, View anchor, List<NewsItemModel> data, int anchorPosition) {
            final ClosePopup closePopup = new ClosePopup(mContext, data.get(anchorPosition).labelArray, (ClosePopup popup, String labelId) -> removeAndUnlike(data, anchorPosition, popup, labelId));
            closePopup.setOutsideTouchable(false);
            closePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Opens upward when less than 200dp lies between the anchor's visible bottom and the
            // screen bottom: on a 1920-pixel-high screen at density 3, an anchor ending at 1500
            // leaves 420 pixels, under 600, so the menu goes above it.
            if (ScreenUtils.getScreenSize(mContext).y - visibleFrame.bottom < ScreenUtils.dp2px(200.0F)) closePopup.showAsDropUp(anchor);
            else closePopup.showAsDropDown(anchor);
        }

        void removeAndUnlike(List<NewsItemModel> data, int anchorPosition, ClosePopup popup, String labelId) {
            // The item is removed from the list before removeItem is called. The removed model is
            // kept for the report that follows.
            NewsItemModel removed = data.remove(anchorPosition);
            // removeItem gets the same index just removed from data, and notifyDataChanged follows
            // so the list redraws without the row.
            adapter.removeItem(anchorPosition);
            adapter.notifyDataChanged();
            postUnlike(removed, labelId);
            popup.dismiss();
        }
    }

}
