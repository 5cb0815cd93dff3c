/*
 * Fluent wrapper around AlertDialog.Builder for a confirm dialog with "sure" and "cancel" buttons.
 * init must run first: it makes the builder and an initial dialog with no-op buttons. The setters
 * change only the builder. show builds a new dialog from its current state, shows it and greys the
 * cancel button, and dismiss cancels whichever dialog was created last.
 */
package com.valvaria.aldnews.controller.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.callback.Callback1;

public class ConfirmDialogBuilder {
    private AlertDialog dialog;
    private AlertDialog.Builder builder;

    /**
     * Every other method uses builder or dialog, so calling any of them before this throws a
     * NullPointerException.
     */
    public ConfirmDialogBuilder init(Context context) {
        builder = new AlertDialog.Builder(context);
        dialog = builder.setPositiveButton(R.string.text_sure, null).setNegativeButton(R.string.text_cancel, null).create();
        return this;
    }

    public ConfirmDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ConfirmDialogBuilder setTitleResId(@StringRes int titleResId) {
        builder.setTitle(titleResId);
        return this;
    }

    public ConfirmDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialogBuilder setMessageResId(@StringRes int messageResId) {
        // The text comes from the application context, not from the context given to init.
        String msg = AppUtils.getContext().getString(messageResId);
        builder.setMessage(msg);
        return this;
    }

    /**
     * Replaces the no-op positive button from init and keeps its text_sure label.
     */
    public ConfirmDialogBuilder setPositiveListener(final Callback1<DialogInterface> callback) {
        builder.setPositiveButton(R.string.text_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.accept(dialog);
            }
        });
        return this;
    }

    public ConfirmDialogBuilder setNegativeListener(final Callback1<DialogInterface> callback) {
        builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.accept(dialog);
            }
        });
        return this;
    }

    public AlertDialog show() {
        // A fresh dialog is built on each call, so setters used after init still take effect;
        // dismiss acts on this newest dialog.
        dialog = builder.create();
        dialog.show();

        // The button is read after show, because AlertDialog gives no buttons before the dialog is
        // created and shown.
        Button negButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negButton.setTextColor(Color.GRAY);
        return dialog;
    }

    public AlertDialog dismiss() {
        dialog.cancel();
        return dialog;
    }
}
