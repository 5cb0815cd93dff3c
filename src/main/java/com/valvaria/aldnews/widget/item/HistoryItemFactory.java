/*
 * Fills a search-history row and wires two separate taps. The keyword text reports the keyword
 * string, and the delete icon reports the row's adapter position so the owner can drop that entry.
 * Both listeners are reset on every bind, so a recycled row reports its current keyword and
 * position.
 */
package com.valvaria.aldnews.widget.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;

/**
 * A search-history row. A tap on the keyword hands it to onClick; the delete icon hands the row's
 * position to onRemove.
 */
public class HistoryItemFactory extends BaseItemViewHolder<String> {

    private final Callback1<Integer> onRemove;
    private final Callback1<String> onClick;
    private final TextView keywordView;
    private final ImageView deleteView;

    public HistoryItemFactory(Context context, Callback1<Integer> onRemove, Callback1<String> onClick) {
        super(context, R.layout.item_search_history);
        this.onRemove = onRemove;
        this.onClick = onClick;
        keywordView = findView(R.id.tv_history);
        deleteView = findView(R.id.iv_history_delete);
    }

    @Override
    public void bindData(String keyword, int position) {
        keywordView.setText(keyword);
        keywordView.setOnClickListener(v -> onClick.accept(keyword));
        // The position is captured at bind time, so after removing an entry the owner must notify
        // the adapter so that later rows are rebound with their new positions.
        deleteView.setOnClickListener(v -> onRemove.accept(position));
    }
}
