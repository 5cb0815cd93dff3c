/*
 * Looks up the library manager's current player and returns it only when it is this app's
 * JZVideoPlayerStandard. Callers therefore get the subclass with its extra methods, or null.
 * getPlayer is the same lookup under another name.
 */
package com.valvaria.aldnews.widget.video;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * Finds the player that is playing at the moment.
 */
public final class CurrentPlayerHolder {

    private CurrentPlayerHolder() {
    }

    /**
     * @return the current player, or null when none of ours is playing
     */
    public static JZVideoPlayerStandard getCurrentPlayer() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        // instanceof is also false for null, which covers the case of no current player.
        return current instanceof JZVideoPlayerStandard ? (JZVideoPlayerStandard) current : null;
    }

    public static JZVideoPlayerStandard getPlayer() {
        return getCurrentPlayer();
    }
}
