/*
 * Reads the url that VideoPlayerManager.setUp stored on whatever player the library manager holds
 * as current. A library player of another class, or no player at all, gives null.
 */
package com.valvaria.aldnews.widget.video;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * The state of the player that is playing at the moment.
 */
public final class PlayerState {

    private PlayerState() {
    }

    /**
     * @return the url of the current player, or null when none of ours is playing
     */
    public static String getCurrentUrl() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        return current instanceof VideoPlayerManager ? ((VideoPlayerManager) current).url : null;
    }
}
