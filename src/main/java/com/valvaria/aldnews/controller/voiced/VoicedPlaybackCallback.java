/*
 * The listener interface VoicedService notifies for news detail loading, seeking, buffering
 * progress, start, pause, preparation, playlist changes and completion.
 */
package com.valvaria.aldnews.controller.voiced;

import com.valvaria.aldnews.model.NewsDetailVoicedModel;

/**
 * Handles events related to news audio playback.
 */
public interface VoicedPlaybackCallback {
    void onNewsDetailReceived(NewsDetailVoicedModel news);

    void onSeek(int progress);
    void onBufferingUpdate(int percent);

    void onPlayStart();
    void onPlayPause();
    void onPrepared();
    void onPlayListChanged();
    void onCompletion();
}
