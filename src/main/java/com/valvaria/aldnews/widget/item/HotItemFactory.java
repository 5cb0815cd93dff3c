/*
 * Shows one hot search keyword and reports it to the callback when tapped. Unlike a history row,
 * it has no delete action and ignores the position.
 */
package com.valvaria.aldnews.widget.item;

import android.content.Context;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.widget.holder.BaseItemViewHolder;

/**
 * A hot-keyword cell. A tap hands the keyword to onClick.
 */
public class HotItemFactory extends BaseItemViewHolder<String> {

    private final Callback1<String> onClick;
    private final TextView keywordView;

    public HotItemFactory(Context context, Callback1<String> onClick) {
        super(context, R.layout.item_search_hot);
        this.onClick = onClick;
        keywordView = findView(R.id.tv_hot);
    }

    @Override
    public void bindData(String keyword, int position) {
        keywordView.setText(keyword);
        // Set on each bind, so a recycled cell reports the keyword it now shows.
        keywordView.setOnClickListener(v -> onClick.accept(keyword));
    }
}
