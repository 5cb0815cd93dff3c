/*
 * Shows the mini player bar for voiced news: a title, a round cover, a play or pause button, a
 * close button and a thin red progress ring. initData binds it to the voiced list entry whose id
 * is stored in UserPrefs, while refresh binds it to the player service's current model; both end
 * in bindModel. The play icon, the progress and its maximum are set from outside through the
 * public setters, and showAtAnchor places the bar at the bottom of the window over an anchor view.
 */
package com.valvaria.aldnews.controller.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BasePopup;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.util.ImageLoader;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.widget.UcMarqueeTextView;
import com.valvaria.aldnews.widget.UcVoicedProgress;

public class VoicedControllerPopup extends BasePopup implements View.OnClickListener {


    private UcMarqueeTextView titleView;
    private ImageView playButton;
    private ImageView coverImage;
    private ImageView closeButton;

    private NewsDetailVoicedModel currentModel;
    private UcVoicedProgress progressBar;

    public VoicedControllerPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_voiced_controller;
    }

    @Override
    public void initViews() {
        coverImage = findView(R.id.riv_voiced);
        closeButton = findView(R.id.iv_close);
        playButton = findView(R.id.iv_play);
        progressBar = findView(R.id.progress);
        titleView = findView(R.id.tv_title);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not dismissed by outside touches, so the bar stays up while the user
        // works with the screen beneath it.
        setFocusable(false);
        setOutsideTouchable(false);

        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        progressBar.setProgressColor(mContext.getResources().getColor(R.color.red_ff5656));
        // Stroke width of 2 dp, converted to pixels for the progress drawing.
        progressBar.setPaintWith(ScreenUtils.dp2px(2.0F));
    }

    @Override
    public void initData() {

        // An empty stored id, or one with no match in the voiced list, leaves currentModel
        // unchanged and the views unbound.
        String currentId = UserPrefs.getVoicedId();
        if (!TextUtils.isEmpty(currentId)) {

            // Takes the first entry whose dataId equals the stored id.
            for (int index = 0; index < VoicedPlayerManager.getInstance().getVoicedList().size(); index++) {
                if (currentId.equals(VoicedPlayerManager.getInstance().getVoicedList().get(index).dataId)) {
                    this.currentModel = VoicedPlayerManager.getInstance().getVoicedList().get(index);
                    break;
                }
            }
        }

        bindModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Play and pause go straight to the player service; the icon is not changed here
                // but through showPlayIcon and showPauseIcon.
                VoicedPlayerManager.getInstance().getService().playOrPause();
                break;
            case R.id.iv_close:
                // Disables the voiced player manager before closing, so the bar is turned off
                // rather than just hidden.
                VoicedPlayerManager.getInstance().setEnabled(false);
                dismiss();
                break;
        }
    }

    public void refresh() {
        // Unlike initData, reads the model from the player service, so the bar shows the service's
        // current track.
        currentModel = VoicedPlayerManager.getInstance().getService().getCurrentModel();
        bindModel();
    }

    /**
     * Binds this bar again to the current item, the one whose id is stored in UserPrefs.
     */
    public void bindStoredItem() {
        initData();
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    private void bindModel() {
        // A null model leaves the title and cover as they were.
        if (this.currentModel != null) {
            titleView.setText(currentModel.title);

            // The default voiced drawable is passed to the loader along with the small image URL.
            ImageLoader.loadCircleDrawable(coverImage, currentModel.getSmallImgAddr(), R.drawable.ic_voiced_default);
        }
    }

    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.ic_voiced_controller_pause);
    }

    public void showPlayIcon() {
        playButton.setImageResource(R.drawable.ic_voiced_controller_play);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void showAtAnchor(View anchor) {
        // Position of the anchor's top-left corner in its window; location[1] is its top edge.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // anchor ends at the screen bottom: no navigation bar offset needed
        if (Math.abs(ScreenUtils.getScreenHeight((Activity) anchor.getContext()) - location[1]) == anchor.getHeight()) {

            // Example: with screen height 1920, anchor top 1773 and anchor height 147, 1920 minus
            // 1773 is 147, so the bar sits 147 px above the bottom; otherwise, with a 126 px
            // navigation bar, the offset would be 273. Horizontally the bar's x is the anchor's
            // center minus half the popup width.
            showAtLocation(anchor, Gravity.BOTTOM,
                    location[0] + anchor.getWidth() / 2 - popupWidth / 2,
                    anchor.getHeight());
        } else {

            showAtLocation(anchor, Gravity.BOTTOM,
                    location[0] + anchor.getWidth() / 2 - popupWidth / 2,
                    anchor.getHeight() + ScreenUtils.getNavigationBarHeight(anchor.getContext()));

        }
        // Writes the measured positions and screen sizes to the log under the tag sss; the
        // placement above does not depend on it.
        Log.i("sss", "location[1]: " + location[1] +
                "\n" +
                "popupHeight: " + popupHeight +
                "\n" +
                "anchor.getHeight(): " + anchor.getHeight());
        Log.i("sss", "bottomHeight: " + ScreenUtils.dp2px(49.0F) +
                "\n" +
                "height: " + ScreenUtils.getScreenSize(anchor.getContext()).y +
                "\n" +
                "NavigationBarHeight: " + ScreenUtils.getNavigationBarHeight(anchor.getContext()) +
                "\n" +
                "hasSoftKeys: " + ScreenUtils.getScreenHeight((Activity) anchor.getContext()));
    }
}
