/*
 * Supplier handed to the channel adapter; each get call asks VoicedFragment for a new
 * LoadingItemHolder.
 */
package com.valvaria.aldnews.controller.fragment;

import com.valvaria.aldnews.util.callback.Supplier;

final class VoicedLoadingFactory implements Supplier {
    private final VoicedFragment fragment;

    private VoicedLoadingFactory(VoicedFragment fragment) {
        this.fragment = fragment;
    }

    public static Supplier create(VoicedFragment fragment) {
        return new VoicedLoadingFactory(fragment);
    }

    @Override
    public Object get() {
        return fragment.createLoadingView();
    }
}
