/*
 * Builds the prompt shown after runtime permissions are refused, and the listeners behind its two
 * buttons. Each show method builds the message from SETTINGS_HINT, then the caller's text, then
 * PERMISSION_WORD. It gives ConfirmDialogBuilder one action object per button. Positive actions
 * end in settingsClickListener and negative ones in failureClickListener. Those two factories are
 * package-private so the action classes can build a listener and fire it themselves.
 */
package com.valvaria.aldnews.util.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valvaria.aldnews.controller.dialog.ConfirmDialogBuilder;
import com.valvaria.aldnews.util.callback.Action;

public class PermissionDialog {

    public static final String PERMISSION_WORD = "权限";
    public static final String REQUEST_WORD = "申请";
    public static final String FAILED_WORD = "失败";
    /**
     * Begins with REQUEST_WORD, the same word that opens the failure toast.
     */
    public static final String SETTINGS_HINT = REQUEST_WORD + "权限，请在设置页面点击同意";

    public static void showPermissionDialog(Context context, String text) {
        new ConfirmDialogBuilder().init(context)
                .setMessage(SETTINGS_HINT+ text + PERMISSION_WORD)
                .setPositiveListener(SettingsOpenAction.create(context))
                .setNegativeListener(PermissionFailureAction.create(context,text))
                .show();
    }

    /**
     * The listener ignores both of its arguments, so the action classes can fire it with
     * onClick(null, 0).
     */
    static DialogInterface.OnClickListener settingsClickListener(final Context context) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionSettings.openAppSettings(context);
            }
        };
    }

    /**
     * Shows the same message as showPermissionDialog, but the negative button also runs the given
     * callback; with a null callback it behaves like showPermissionDialog.
     */
    public static void showPermissionDialogWithCallback(Context context, String text , final Action callback) {
        new ConfirmDialogBuilder().init(context)
                .setMessage(SETTINGS_HINT + text + PERMISSION_WORD)
                .setPositiveListener(SettingsOpenDialogAction.create(context))
                .setNegativeListener(PermissionFailureCallbackAction.create(context,text,callback))
                .show();
    }

    /**
     * The callback runs before the toast is shown, and a null callback is skipped. Like
     * settingsClickListener, this listener ignores dialog and which.
     */
    static DialogInterface.OnClickListener failureClickListener(final Context context, final String tag, final Action callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.run();
                }
                showFailureToast(context, tag);
            }
        };
    }

    private static void showFailureToast(Context context, String text) {
        Toast.makeText(context, REQUEST_WORD + text + PERMISSION_WORD + FAILED_WORD, Toast.LENGTH_SHORT)
                .show();
    }


}
