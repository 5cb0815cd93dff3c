/*
 * Binds a channel's name and rounded background picture to a list cell, and sets a click that
 * starts one of two channel list screens. Either screen gets the channel as an extra under the
 * same key. The click listener is set anew on each bind, so a recycled cell always opens the
 * channel it currently shows.
 */
package com.valvaria.aldnews.widget.holder;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.voiced.VoicedListActivity;
import com.valvaria.aldnews.controller.voiced.VoicedListSpecialActivity;
import com.valvaria.aldnews.model.VoicedChannelModel;
import com.valvaria.aldnews.util.ImageLoader;

/**
 * A voiced channel cell: its picture and name. A tap opens the channel, as tabs when it has
 * sub-channels and as one list otherwise.
 */
public class LoadingItemHolder extends BaseItemViewHolder<VoicedChannelModel.Channel> {

    private final ImageView backgroundView;
    private final TextView nameView;

    public LoadingItemHolder(Context context) {
        super(context, R.layout.item_voiced_channel);
        backgroundView = findView(R.id.iv_channel_bg);
        nameView = findView(R.id.tv_channel_name);
    }

    @Override
    public void bindData(VoicedChannelModel.Channel channel, int position) {
        nameView.setText(channel.name);
        ImageLoader.loadRounded(getContext(), channel.backgroundImg, backgroundView);
        viewHolder.itemView.setOnClickListener(v -> openChannel(channel));
    }

    private void openChannel(VoicedChannelModel.Channel channel) {
        // A null sub-channel list and an empty one both count as plain. For example, a channel
        // with three sub-channels goes to the special screen, and one with none goes to the
        // ordinary list.
        boolean special = channel.subList != null && !channel.subList.isEmpty();
        Intent intent = new Intent(getContext(), special ? VoicedListSpecialActivity.class : VoicedListActivity.class);
        intent.putExtra(VoicedListActivity.EXTRA_CHANNEL, channel);
        getContext().startActivity(intent);
    }
}
