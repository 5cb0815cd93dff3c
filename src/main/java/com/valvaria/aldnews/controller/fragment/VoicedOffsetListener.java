/*
 * App-bar offset listener that forwards every change to VoicedFragment.onAppBarOffsetChanged. That
 * method enables swipe refresh only at offset 0, with the bar fully expanded.
 */
package com.valvaria.aldnews.controller.fragment;

import android.support.design.widget.AppBarLayout;

final class VoicedOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final VoicedFragment fragment;

    private VoicedOffsetListener(VoicedFragment fragment) {
        this.fragment = fragment;
    }

    public static AppBarLayout.OnOffsetChangedListener create(VoicedFragment fragment) {
        return new VoicedOffsetListener(fragment);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        fragment.onAppBarOffsetChanged(appBarLayout, offset);
    }
}
