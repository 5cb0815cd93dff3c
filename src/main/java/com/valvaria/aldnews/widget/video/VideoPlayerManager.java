/*
 * Records the url passed to setUp before handing off to the library, so other helpers can tell
 * which url the current player has. Its static methods are thin renames of the library's static
 * controls. pause goes through the library's pause-to-resume call, three names all release every
 * video, and the attach and detach pair forwards list-row events.
 */
package com.valvaria.aldnews.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A JiaoZi player that keeps the url it was set up with, and the static controls that act on the
 * player playing at the moment.
 */
public abstract class VideoPlayerManager extends cn.jzvd.JZVideoPlayerStandard {

    /**
     * Play mode shared by every list player.
     */
    public static int listPlayMode;

    /**
     * Null until setUp has been called.
     */
    public String url;

    public VideoPlayerManager(Context context) {
        super(context);
    }

    public VideoPlayerManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        // Stored before super, so it is already set while the library sets up.
        this.url = url;
        super.setUp(url, screen, objects);
    }

    public static void pause() {
        goOnPlayOnPause();
    }

    public static void releaseAll() {
        releaseAllVideos();
    }

    public static void stopPlayback() {
        releaseAllVideos();
    }

    public static void resetState() {
        releaseAllVideos();
    }

    /**
     * A row coming back into view takes back the player it holds, if that one is playing small.
     */
    public static void onChildAttached(View row, int playerId) {
        onChildViewAttachedToWindow(row, playerId);
    }

    /**
     * A row leaving the view hands its playing player on to a small window, or releases it once
     * played out.
     */
    public static void onChildDetached(View row) {
        onChildViewDetachedFromWindow(row);
    }
}
