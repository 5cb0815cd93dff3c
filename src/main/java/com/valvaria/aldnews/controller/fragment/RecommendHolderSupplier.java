/*
 * Supplier whose get delegates to ImageTextRecommendFragment.createHolder and returns the result
 * typed as Object. of binds a new supplier to one fragment, and nothing is cached between calls.
 */
package com.valvaria.aldnews.controller.fragment;

import com.valvaria.aldnews.util.callback.Supplier;

/**
 * Holder factory handed to the adapter; each get() builds a fresh holder through the fragment.
 */
final class RecommendHolderSupplier implements Supplier {
    private final ImageTextRecommendFragment fragment;

    private RecommendHolderSupplier(ImageTextRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public static Supplier of(ImageTextRecommendFragment fragment) {
        return new RecommendHolderSupplier(fragment);
    }

    @Override
    public Object get() {
        return fragment.createHolder();
    }
}
