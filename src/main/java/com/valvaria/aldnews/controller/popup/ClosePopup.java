/*
 * Shows a feedback sheet for closing a home item, listing one fixed reason plus one reason per
 * comma-separated label the caller gives. Choosing a reason, or tapping the close text, reports
 * the chosen string together with this popup through the caller's two-argument callback. While the
 * sheet is showing, the window is dimmed and any showing voice-player popup is hidden. Dismissing
 * restores both, and it reopens the voice popup only if it had been flagged as hidden.
 */
package com.valvaria.aldnews.controller.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.util.callback.Callback2;
import com.valvaria.aldnews.widget.LineBreakLayout;

import java.util.ArrayList;
import java.util.List;

public class ClosePopup extends BasePopup {
    private LineBreakLayout labelLayout;
    private TextView closeText;
    private LinearLayout closeBackground;
    Callback2<ClosePopup, String> callback;
    /**
     * Comma-separated labels; null or empty yields only the fixed reason.
     */
    private String labels;

    public ClosePopup(Context context, String labels, Callback2<ClosePopup, String> callback) {
        super(context);
        this.labels = labels;
        this.callback = callback;
        loadLabels();
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_home_item_close;
    }

    @Override
    public void initViews() {
        closeBackground = contentView.findViewById(R.id.bg_close);
        labelLayout = contentView.findViewById(R.id.label_view);
        closeText = contentView.findViewById(R.id.verify_close);
        closeText.setSelected(true);
    }

    @Override
    public void initData() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha((Activity) context, 0.4f);

        if (VoicedPlayerManager.getInstance().getPopup() != null && VoicedPlayerManager.getInstance().getPopup().isShowing()) {
            VoicedPlayerManager.getInstance().dismissPopup();
            // Flagging the voice popup as dismissed lets dismiss know it was hidden for this sheet
            // and should be brought back.
            VoicedPlayerManager.getInstance().setDismissed(true);
        }
    }

    private void loadLabels() {
        List<String> closeLabels = new ArrayList<>();
        closeLabels.add("内容质量差");

        if (!TextUtils.isEmpty(labels)) {
            String[] entries = labels.split(",");
            for (String label : entries) {
                // Example: labels "a,b" give three entries: the fixed reason, then "a" and "b",
                // each formatted through the label-head string.
                closeLabels.add(String.format(context.getString(R.string.main_item_label_head), label));
            }
        }
        labelLayout.setLabels(closeLabels, true);
        // Measured with no size limit so that its full height is known before showing; that height
        // is then added to the inherited height.
        labelLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        labelLayout.setLabelClickListener(true, CloseLabelCallback.of(this));
        closeText.setOnClickListener(CloseClickListener.of(this));
        height += labelLayout.getMeasuredHeight();
    }

    void onLabelSelected(String label) {
        callback.accept(this, label);
    }

    void onCloseClick(View v) {
        if (callback != null) {
            // Closing without picking a reason reports the default close string instead.
            callback.accept(this, context.getString(R.string.main_item_close_default));
        }
    }

    @Override
    public void dismiss() {
        setBackgroundAlpha((Activity) context, 1f);
        if (VoicedPlayerManager.getInstance().getPopup() != null && VoicedPlayerManager.getInstance().isDismissed()) {
            VoicedPlayerManager.getInstance().setDismissed(false);
            if (!VoicedPlayerManager.getInstance().getPopup().isShowing()) {
                VoicedPlayerManager.getInstance().showPopupIfNeeded(context);
            }
        }
        super.dismiss();
    }

    @Override
    public void showAsDropUp(View parent) {
        // Padding is saved first and set back afterwards, because setting a background resource
        // can replace the view's padding with the drawable's own.
        int bottom = closeBackground.getPaddingBottom();
        int top = closeBackground.getPaddingTop();
        int right = closeBackground.getPaddingRight();
        int left = closeBackground.getPaddingLeft();
        Log.i("sss", "showAsDropUp: " + height);
        closeBackground.setBackgroundResource(R.drawable.bg_home_close_up);
        closeBackground.setPadding(left, top, right, bottom);
        super.showAsDropUp(parent);
    }
}
