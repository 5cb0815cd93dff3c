/*
 * Mirrors VoicedService playback into a MediaSessionCompat and routes media-button and
 * transport-control commands back into the service. The constructor creates and activates the
 * session at once, so the service must already be usable as a Context. The service then pushes
 * state through updatePlaybackState and track details through updateMetadata. Both write to the
 * session field, so neither may be called after release, which detaches the callback, deactivates
 * the session and frees it.
 */
package com.valvaria.aldnews.controller.service;

import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;

/**
 * Helper class that creates and manages an instance of
 * {@link android.support.v4.media.session.MediaSessionCompat}.
 */
public class MediaSessionManager {

    public static final String TAG = "MediaSessionManager";
    // Stop, pause, play, skip to previous/next, seek to and play/pause
    private static final long ACTIONS_MASK = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_PLAY_PAUSE;


    private VoicedService voicedService;
    private MediaSessionCompat mediaSession;
    /**
     * Every callback only forwards to voicedService. onPlay() and onPause() both call playOrPause, so neither
     * one forces a fixed state.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            voicedService.playOrPause();
        }

        @Override
        public void onPause() {
            voicedService.playOrPause();
        }

        @Override
        public void onSkipToNext() {
            voicedService.playNext();
        }

        @Override
        public void onSkipToPrevious() {
            voicedService.playPrevious();
        }

        @Override
        public void onStop() {
            voicedService.stopPlayback();
        }

        @Override
        public void onSeekTo(long pos) {
            // The session gives the position as a long and it is narrowed to int for seekTo, so
            // values beyond Integer.MAX_VALUE wrap.
            voicedService.seekTo((int) pos);
        }
    };


    public MediaSessionManager(VoicedService voicedService) {
        this.voicedService = voicedService;
        initSession();
    }

    private void initSession() {
        // The service itself serves as the session's Context, and TAG is the session tag.
        mediaSession = new MediaSessionCompat(voicedService, TAG);
        // These flags let the session receive hardware media buttons and transport controls, which
        // reach the callback above.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS); // set flag
        mediaSession.setCallback(callback);
        // Activating the session here lets it take commands right after construction.
        mediaSession.setActive(true);
    }

    /**
     * Update the current playback state.
     */
    public void updatePlaybackState() {
        // A preparing player is reported as playing, so controllers show paused only when the
        // service is neither playing nor preparing; playback speed is reported as 1.0.
        int state = voicedService.isPlaying() || voicedService.isPreparing() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        PlaybackStateCompat.Builder stateBuilder =
                new PlaybackStateCompat.Builder()
                        .setActions(ACTIONS_MASK)
                        .setState(state, voicedService.getCurrentPosition(), 1.0f);

        // Set the state
        mediaSession.setPlaybackState(stateBuilder.build());

    }

    public void updateMetadata(NewsDetailVoicedModel model) {
        if (model == null) {
            // A null model clears the metadata that controllers display.
            mediaSession.setMetadata((MediaMetadataCompat) null);
        } else {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, model.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, model.getSmallImgAddr());
            // The track count is added only on Lollipop and later. It is the size of the
            // VoicedPlayerManager list at the moment of this call, so it changes only when
            // updateMetadata runs again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, VoicedPlayerManager.getInstance().getVoicedList().size());
            }
            mediaSession.setMetadata(builder.build());
        }
    }



    public void release() {
        // The callback is cleared first so no command reaches the service while the session shuts
        // down.
        mediaSession.setCallback((MediaSessionCompat.Callback) null);
        mediaSession.setActive(false);
        mediaSession.release();
    }

}
