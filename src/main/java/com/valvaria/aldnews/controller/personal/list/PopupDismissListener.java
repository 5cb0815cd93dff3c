/*
 * Adapts a ReplyFragment into a PopupWindow dismiss listener: when the popup closes, it calls the
 * fragment's resetWindowAlpha to bring the window back to full opacity.
 */
package com.valvaria.aldnews.controller.personal.list;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final ReplyFragment fragment;

    private PopupDismissListener(ReplyFragment fragment) {
        this.fragment = fragment;
    }

    public static PopupWindow.OnDismissListener create(ReplyFragment fragment) {
        return new PopupDismissListener(fragment);
    }

    @Override
    public void onDismiss() {
        fragment.resetWindowAlpha();
    }
}
