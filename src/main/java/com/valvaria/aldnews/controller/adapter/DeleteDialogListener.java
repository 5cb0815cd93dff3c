/*
 * Dialog button listener that passes the dialog, the pressed button and a row position to the
 * MyDynamicsAdapter holder's onDeleteConfirmed. The position is fixed when the listener is
 * created, not read when the button is pressed.
 */
package com.valvaria.aldnews.controller.adapter;

import android.content.DialogInterface;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    private final MyDynamicsAdapter.DynamicsHolder holder;
    private final int position;

    private DeleteDialogListener(MyDynamicsAdapter.DynamicsHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    public static DialogInterface.OnClickListener create(MyDynamicsAdapter.DynamicsHolder holder, int position) {
        return new DeleteDialogListener(holder, position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.onDeleteConfirmed(position,dialog,which);
    }
}
