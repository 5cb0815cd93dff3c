/*
 * Pager adapter over a fragment list whose tab titles come from a parallel channel list, so index
 * i of fragments must match index i of channels.
 */
package com.valvaria.aldnews.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valvaria.aldnews.model.VoicedChannelModel;

import java.util.List;

public class ChannelPagerAdapter extends FragmentListPagerAdapter {
    private List<VoicedChannelModel.Channel> channels;

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<VoicedChannelModel.Channel> channels) {
        super(fm, fragments);
        this.channels = channels;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if channels is shorter than the fragment list.
        return channels.get(position).name;
    }

    // Pages are always rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
