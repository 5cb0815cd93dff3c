/*
 * Handles audio focus changes for VoicedService playback. requestFocus asks for lasting focus on
 * the music stream and returns whether it was granted. On a loss, onAudioFocusChange pauses or
 * stops playback; on a duckable loss it halves the music volume. On a gain it resumes playback it
 * paused itself and restores a ducked volume. pausedByFocusLoss and volumeBeforeDuck carry that
 * state from a loss to the next gain, and both are cleared on every gain.
 */
package com.valvaria.aldnews.controller.service;

import android.content.Context;
import android.media.AudioManager;

import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

    private VoicedService service;
    private AudioManager audioManager;
    /**
     * Set only when a transient loss pauses active playback; it decides whether the next gain
     * resumes.
     */
    private boolean pausedByFocusLoss;
    /**
     * Music volume saved before ducking; 0 means there is nothing to restore.
     */
    private int volumeBeforeDuck;

    public AudioFocusHandler(VoicedService service) {
        this.service = service;
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!isServicePlaying() && pausedByFocusLoss) {
                    service.playOrPause();
                }
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // 如果音量被调低，则恢复之前的音量
                if (volumeBeforeDuck > 0 && curVolume == volumeBeforeDuck / 2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeDuck, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                pausedByFocusLoss = false;
                volumeBeforeDuck = 0;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss pauses without setting pausedByFocusLoss, so a later gain does
                // not resume.
                if (isServicePlaying()) {
                    pauseIfPlaying();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // When the player manager reports paused, the flag stays unset, so the next gain
                // does not resume playback.
                if (VoicedPlayerManager.getInstance().isPaused()) {
                    pauseIfPlaying();
                } else if (isServicePlaying()) {
                    pauseIfPlaying();
                    pausedByFocusLoss = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Ducks only while preparing or playing at a nonzero volume; by integer division,
                // 9 becomes 4 and 1 becomes 0.
                if (isServicePlaying() && volume > 0) {
                    volumeBeforeDuck = volume;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBeforeDuck / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                break;
            default:
                break;
        }
    }

    private boolean isServicePlaying() {
        // Counts preparing as playing, so a focus loss also cancels a start that is still pending.
        return service.isPreparing() || service.isPlaying();
    }

    private void pauseIfPlaying() {
        // Preparing is stopped rather than paused, because pausePlayback acts only in the playing
        // state.
        if (service.isPreparing()) {
            service.stopPlayback();
        } else if (service.isPlaying()) {
            service.pausePlayback();
        }
    }
}
