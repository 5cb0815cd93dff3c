/*
 * Negative-button action for showPermissionDialogWithCallback, holding the context, text and
 * callback until the button is pressed. accept ignores its argument and fires a failure listener
 * built from these values: the callback runs if it is not null, then the failure toast appears.
 */
package com.valvaria.aldnews.util.permission;

import android.content.Context;

import com.valvaria.aldnews.util.callback.Action;
import com.valvaria.aldnews.util.callback.Callback1;

final class PermissionFailureCallbackAction implements Callback1 {

    private final Context context;
    private final String text;
    private final Action callback;

    private PermissionFailureCallbackAction(Context context, String text, Action callback) {
        this.context = context;
        this.text = text;
        this.callback = callback;
    }

    public static Callback1 create(Context context, String text, Action callback) {
        return new PermissionFailureCallbackAction(context,text,callback);
    }


    @Override
    public void accept(Object arg) {
        PermissionDialog.failureClickListener(context, text, callback).onClick(null, 0);
    }
}
