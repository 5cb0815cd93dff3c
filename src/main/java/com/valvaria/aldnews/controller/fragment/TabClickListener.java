/*
 * Passes a tab view's click on to VideoFragment.onTabClick, together with the fixed position it
 * was built for; with a private constructor, create is the only way to get one.
 */
package com.valvaria.aldnews.controller.fragment;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private final VideoFragment fragment;
    private final int position;

    private TabClickListener(VideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static View.OnClickListener create(VideoFragment fragment, int position) {
        return new TabClickListener(fragment, position);
    }

    @Override
    public void onClick(View view) {
        fragment.onTabClick(position, view);
    }
}
