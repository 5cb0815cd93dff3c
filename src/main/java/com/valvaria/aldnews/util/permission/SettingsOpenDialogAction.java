/*
 * Positive-button action for showPermissionDialogWithCallback. Its accept does the same as
 * SettingsOpenAction's: it ignores the argument and fires settingsClickListener with the stored
 * context.
 */
package com.valvaria.aldnews.util.permission;

import android.content.Context;

import com.valvaria.aldnews.util.callback.Callback1;

final class SettingsOpenDialogAction implements Callback1 {

    private final Context context;

    private SettingsOpenDialogAction(Context context) {
        this.context = context;
    }

    public static Callback1 create(Context context) {
        return new SettingsOpenDialogAction(context);
    }

    @Override
    public void accept(Object arg) {
        PermissionDialog.settingsClickListener(context).onClick(null, 0);
    }

}
