/*
 * Negative-button action for showPermissionDialog. On accept it fires a failure listener built
 * with a null callback, so its only effect is the failure toast; the argument to accept is
 * ignored.
 */
package com.valvaria.aldnews.util.permission;

import android.content.Context;

import com.valvaria.aldnews.util.callback.Callback1;

final class PermissionFailureAction implements Callback1 {

    private final Context context;
    private final String text;

    private PermissionFailureAction(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public static Callback1 create(Context context, String text) {
        return new PermissionFailureAction(context, text);
    }


    @Override
    public void accept(Object arg) {
        PermissionDialog.failureClickListener(context, text, null).onClick(null, 0);
    }
}
