// Stand-in for the Umeng share SDK, which can't be had here.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享到指定平台，不经过分享面板
 */
public class ShareAction {
    /**
     * The last share handed to {@link #share()}.
     */
    public static ShareAction last;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Keeps this share as {@link #last} and reports it to the listener as done.
     */
    public void share() {
        last = this;
        // Unlike the Umeng SDK, which opens the platform's client and reports the outcome later,
        // this calls onStart then onResult at once, so every share succeeds.
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }
}
