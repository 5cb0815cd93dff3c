/*
 * Adapts a one-argument callback to CommentListAdapter: each accepted value is cast to String and
 * passed, with the Action stored at creation, to postComment. A non-String value makes the cast
 * throw ClassCastException.
 */
package com.valvaria.aldnews.controller.adapter;

import com.valvaria.aldnews.util.callback.Action;
import com.valvaria.aldnews.util.callback.Callback1;

final class CommentCallbackBridge implements Callback1 {
    private final CommentListAdapter adapter;
    private final Action target;

    private CommentCallbackBridge(CommentListAdapter adapter, Action target) {
        this.adapter = adapter;
        this.target = target;
    }

    public static Callback1 create(CommentListAdapter adapter, Action target) {
        return new CommentCallbackBridge(adapter, target);
    }

    @Override
    public void accept(Object value) {
        adapter.postComment(target, (String) value);
    }
}
