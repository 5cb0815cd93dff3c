package com.valvaria.aldnews.controller.fragment;

import com.valvaria.aldnews.util.callback.Callback1;

/**
 * Forwards each accepted data id to showToast; a non-String argument fails the cast.
 */
final class RecommendToastConsumer implements Callback1 {
    private final ImageTextRecommendFragment fragment;

    private RecommendToastConsumer(ImageTextRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback1 of(ImageTextRecommendFragment fragment) {
        return new RecommendToastConsumer(fragment);
    }

    @Override
    public void accept(Object argument) {
        fragment.showToast((String) argument);
    }
}
