/*
 * Colours a playlist row by comparing its adapter position with the index that the shared voiced
 * service reports as current. A tap asks that service to play the row, then reports the position
 * to the callback. The comparison is made only at bind time, so a row keeps its colour until it is
 * bound again.
 */
package com.valvaria.aldnews.widget.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.service.VoicedService;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.util.callback.Callback1;

/**
 * A row of the voiced playlist: title and author, in red for the entry playing now. A tap plays the
 * entry and then hands its position to the callback.
 */
public class VoicedListDialog extends BaseItemViewHolder<NewsDetailVoicedModel> {

    private final Callback1<Integer> onItemChanged;
    private final TextView titleView;
    private final TextView authorView;

    public VoicedListDialog(Context context, Callback1<Integer> onItemChanged) {
        super(context, R.layout.item_voiced_playlist);
        this.onItemChanged = onItemChanged;
        titleView = findView(R.id.tv_voiced_title);
        authorView = findView(R.id.tv_voiced_author);
    }

    @Override
    public void bindData(NewsDetailVoicedModel item, int position) {
        VoicedService service = VoicedPlayerManager.getInstance().getService();
        // With no service yet, no row is marked current. The row's adapter position is compared
        // directly with the service's playlist index, so the two lists must be in the same order.
        boolean current = service != null && service.getCurrentIndex() == position;
        int color = ContextCompat.getColor(getContext(), current ? R.color.red_ff5656 : R.color.text_normal);
        titleView.setText(item.title);
        titleView.setTextColor(color);
        authorView.setText(item.author);
        authorView.setTextColor(color);
        viewHolder.itemView.setOnClickListener(v -> play(position));
    }

    /**
     * Playback is requested before the callback runs, so the callback always comes after the
     * service was told to move.
     */
    private void play(int position) {
        // Requires the service to be present when a row is tapped, unlike bindData, which allows
        // it to be null.
        VoicedPlayerManager.getInstance().getService().playAt(position);
        onItemChanged.accept(position);
    }
}
