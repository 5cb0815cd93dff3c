/*
 * Click listener bound to one banner that forwards each click, with the clicked view, to
 * VoicedFragment.onBannerClick. showBanners builds one through create for every banner image.
 */
package com.valvaria.aldnews.controller.fragment;

import android.view.View;

import com.valvaria.aldnews.model.VoicedBannerModel;

final class VoicedBannerClickListener implements View.OnClickListener {
    private final VoicedFragment fragment;
    private final VoicedBannerModel.Banner banner;

    private VoicedBannerClickListener(VoicedFragment fragment, VoicedBannerModel.Banner banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    public static View.OnClickListener create(VoicedFragment fragment, VoicedBannerModel.Banner banner) {
        return new VoicedBannerClickListener(fragment, banner);
    }

    @Override
    public void onClick(View v) {
        fragment.onBannerClick(banner, v);
    }
}
