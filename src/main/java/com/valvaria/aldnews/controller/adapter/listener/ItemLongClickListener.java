/*
 * Callback that reports a long press on a list item with its view and position.
 */
package com.valvaria.aldnews.controller.adapter.listener;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
