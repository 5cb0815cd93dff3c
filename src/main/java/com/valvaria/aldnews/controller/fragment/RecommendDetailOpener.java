/*
 * Callback1 adapter bound by of to one ImageTextRecommendFragment. Each accept casts its argument
 * to String and calls openDetail with it, so a null argument reaches openDetail as null.
 */
package com.valvaria.aldnews.controller.fragment;

import com.valvaria.aldnews.util.callback.Callback1;

/**
 * Forwards each accepted data id to openDetail; a non-String argument fails the cast.
 */
final class RecommendDetailOpener implements Callback1 {
    private final ImageTextRecommendFragment fragment;

    private RecommendDetailOpener(ImageTextRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public static Callback1 of(ImageTextRecommendFragment fragment) {
        return new RecommendDetailOpener(fragment);
    }

    @Override
    public void accept(Object argument) {
        fragment.openDetail((String) argument);
    }
}
