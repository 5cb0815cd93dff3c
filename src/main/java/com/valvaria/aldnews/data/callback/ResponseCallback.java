/*
 * All four methods have default bodies, so an empty implementation compiles and ignores both
 * outcomes. Overriding onSuccess or onFailure skips the forwarding to onResponse or onError for
 * that outcome.
 */
package com.valvaria.aldnews.data.callback;

import com.valvaria.aldnews.model.BaseModel;

/**
 * Result of an ApiRequester call, delivered on the main thread. ApiRequester calls onSuccess and
 * onFailure; they pass on to onResponse and onError, so an implementation overrides whichever
 * pair it likes.
 */
public interface ResponseCallback {

    default void onSuccess(BaseModel model) {
        onResponse(model);
    }

    default void onResponse(BaseModel model) {
    }

    default void onFailure(Throwable throwable) {
        onError(throwable);
    }

    default void onError(Throwable throwable) {
    }
}
