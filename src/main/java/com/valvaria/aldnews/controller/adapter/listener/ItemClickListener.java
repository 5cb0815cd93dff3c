/*
 * Callback that reports a click on a list item with its position and view.
 */
package com.valvaria.aldnews.controller.adapter.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}
