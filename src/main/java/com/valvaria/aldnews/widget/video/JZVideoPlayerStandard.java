/*
 * Extends the app's player base with a duration label over the bottom-end corner, an optional
 * completion callback that carries the list position, and calls that move the live view to another
 * container and back. attachTo records the original parent, child index and layout params, and
 * detachFrom restores them, so the two must be called in that order with the same container. The
 * same view object is moved, not a copy. The label's visibility follows the cover image through
 * the library's control-visibility hook.
 */
package com.valvaria.aldnews.widget.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvaria.aldnews.util.ImageLoader;

/**
 * The player used in layouts. Over its cover it shows the video's length, it reports its list
 * position when a video plays to the end, and it can be moved into another container and back
 * while it plays.
 */
public class JZVideoPlayerStandard extends VideoPlayerManager {

    private TextView thumbTimeView;
    private OnCompleteListener completeListener;
    private boolean reportComplete;
    /**
     * Where attachTo took the player from; attachTo sets it and detachFrom clears it.
     */
    private ViewGroup homeParent;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The label is created after super.init, so any visibility call made before this point
        // finds it null.
        super.init(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        thumbTimeView = new TextView(context);
        thumbTimeView.setTextColor(Color.WHITE);
        thumbTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        thumbTimeView.setPadding(padding, padding, padding, padding);
        // Added last, so it draws above the library's children, anchored to the bottom-end corner.
        addView(thumbTimeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        // The length shows only while the cover does.
        if (thumbTimeView != null) {
            thumbTimeView.setVisibility(thumbImg);
        }
    }

    public void setThumbTimeValue(String value) {
        thumbTimeView.setText(value);
    }

    /**
     * @param reportComplete whether a video played to the end reports position to the complete
     *                       listener
     */
    public void setListPosition(int position, boolean reportComplete) {
        // positionInList belongs to the library; storing the position here makes it what the
        // completion callback reports.
        positionInList = position;
        this.reportComplete = reportComplete;
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onAutoCompletion() {
        // The library's own completion handling runs first. With reportComplete false or no
        // listener set, nothing is reported.
        super.onAutoCompletion();
        if (reportComplete && completeListener != null) {
            completeListener.onComplete(positionInList);
        }
    }

    /**
     * Moves the player, still playing, into container, with the cover of coverUrl.
     */
    public void attachTo(Activity activity, ViewGroup container, String coverUrl) {
        // Requires the player to have a parent, since getParent is cast and used without a check.
        homeParent = (ViewGroup) getParent();
        homeIndex = homeParent.indexOfChild(this);
        homeParams = getLayoutParams();
        // Removed first because a view can have only one parent; Android throws when a view that
        // still has a parent is added elsewhere.
        homeParent.removeView(this);
        // Fills the container, whatever params it had in its original place.
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The cover is loaded into the library's thumb view, with the activity as context.
        ImageLoader.load(activity, coverUrl, thumbImageView);
    }

    /**
     * Puts the player back where attachTo took it from.
     */
    public void detachFrom(Activity activity, ViewGroup container) {
        container.removeView(this);
        if (homeParent != null) {
            // Re-inserted at its old index with its old params, so its siblings keep their order.
            // A second detachFrom without a new attachTo only removes it from the container.
            homeParent.addView(this, homeIndex, homeParams);
            homeParent = null;
        }
    }

    /**
     * Plays on after a pause, the way a tap on the start button does.
     */
    public void resume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            // Clicking the start button reuses the library's own resume path; in any state other
            // than pause, nothing happens.
            startButton.performClick();
        }
    }

    public interface OnCompleteListener {
        void onComplete(int position);
    }

    /**
     * Adds nothing to OnCompleteListener, so either name can be implemented.
     */
    public interface CompleteListener extends OnCompleteListener {
    }
}
