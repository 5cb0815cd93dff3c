package com.valvaria.aldnews.controller.fragment;

import com.valvaria.aldnews.util.callback.Supplier;

/**
 * Holder factory handed to the adapter; each get() builds a fresh holder through the fragment.
 */
final class RecommendFragmentSupplier implements Supplier {
    private final ImageTextRecommendFragment fragment;

    private RecommendFragmentSupplier(ImageTextRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public static Supplier of(ImageTextRecommendFragment fragment) {
        return new RecommendFragmentSupplier(fragment);
    }

    @Override
    public Object get() {
        return fragment.createHolder();
    }
}
