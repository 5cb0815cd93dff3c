package com.valvaria.aldnews.controller.voiced;

import com.valvaria.aldnews.model.NewsDetailVoicedModel;

/**
 * Handles events related to news audio playback.
 */
public interface VoicedPlaybackCallback {
    void onNewsDetailReceived(NewsDetailVoicedModel news);

    void onSeek(int progress);
    void onDurationChanged(int duration);

    /**
     * The list activities refresh their music button only on start and pause; their other handlers
     * are empty.
     */
    void onPlayStart();
    void onPlayPause();
    void onPlayComplete();
    void onPlayNext();
    void onPlayPrevious();
}
