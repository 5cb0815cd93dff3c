/*
 * A background service that plays a list of news audio items through one MediaPlayer. A four-value
 * state (idle, preparing, playing, paused) guards the player calls. The list lives in
 * VoicedPlayerManager; the service keeps currentIndex into it and the current item's id in
 * UserPrefs, and restores both in onCreate. play resets the player and prepares it asynchronously,
 * and onPrepared calls startPlayback. startPlayback takes audio focus, starts the player,
 * schedules progress reports and registers the noisy receiver; pausePlayback undoes those steps.
 * Actions arrive through onStartCommand, clients bind through VoicedBinder, and registered
 * VoicedPlaybackCallback listeners are told of each step.
 */
package com.valvaria.aldnews.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.valvaria.aldnews.controller.popup.VoicedControllerPopup;
import com.valvaria.aldnews.controller.voiced.VoicedMediaReceiver;
import com.valvaria.aldnews.controller.voiced.VoicedNotifications;
import com.valvaria.aldnews.controller.voiced.VoicedPlaybackCallback;
import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.NewsDetailVoicedModel;
import com.valvaria.aldnews.model.VoicedPlayModel;
import com.valvaria.aldnews.model.enmu.VoicedModeEnum;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.callback.Action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoicedService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * play sets PREPARING, startPlayback sets PLAYING, pausePlayback sets PAUSED and stopPlayback
     * sets IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    /**
     * Milliseconds between progress reports while playing.
     */
    private static final long PROGRESS_INTERVAL = 300L;
    private static final String TAG = "VoicedService";
    private MediaPlayer mediaPlayer;
    private MediaSessionManager mediaSessionManager;
    private AudioFocusHandler audioFocusHandler;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private Runnable progressRunnable;
    private NewsDetailVoicedModel currentModel;

    private Handler handler = new Handler();

    private int state = STATE_IDLE;

    /**
     * Position in the manager's play list; -1 means no item is selected.
     */
    private int currentIndex = -1;

    /**
     * Registered each time playback starts and unregistered on pause, or when play switches away
     * from a playing item. unregisterReceiver throws if the receiver is not registered, so the
     * two calls must stay paired.
     */
    private final VoicedMediaReceiver noisyReceiver = new VoicedMediaReceiver();
    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Plain list with no duplicate check; each listener is called in the order it was added.
     */
    private List<VoicedPlaybackCallback> listeners = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        mediaSessionManager = new MediaSessionManager(this);
        VoicedNotifications.init(this);
        audioFocusHandler = new AudioFocusHandler(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // restoreIndex must run before restoreCurrentModel, which reads currentIndex. The
        // listeners built below are created once and attached to the player on every play.
        restoreIndex();
        restoreCurrentModel();
        initPreparedListener();
        initBufferingListener();
        initProgressRunnable();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new VoicedBinder();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only a completion while PLAYING advances. Listeners are told after playNext has already
        // switched to the next item.
        if (isPlaying()) {
            playNext();
            if (listeners.size() > 0) {
                for (VoicedPlaybackCallback itemListener: this.listeners) {
                    itemListener.onCompletion();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // Actions sent through start() map to play/pause, next and previous; any other
                // action is ignored.
                case "example.music.ACTION_MEDIA_PLAY_PAUSE":
                    playOrPause();
                    break;
                case "example.music.ACTION_MEDIA_NEXT":
                    playNext();
                    break;
                case "example.music.ACTION_MEDIA_PREVIOUS":
                    playPrevious();
                    break;
                default:
                    break;
            }
        }
        // START_NOT_STICKY: the system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // mediaPlayer is nulled after release, so nothing may call into it after onDestroy: the
        // progress callback goes first. The manager's reference is cleared as well.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        audioFocusHandler.abandonFocus();
        mediaSessionManager.release();
        VoicedNotifications.cancelNotification();
        VoicedPlayerManager.getInstance().setService(null);
        super.onDestroy();
    }

    private void initPreparedListener() {
        preparedListener = PreparedListener.of(this);
    }

    void onPrepared(MediaPlayer mp) {
        // A prepare result counts only in PREPARING, so one that arrives after stopPlayback is
        // ignored.
        if (isPreparing()) {
            startPlayback();
            if (listeners.size() > 0) {
                for (VoicedPlaybackCallback itemListener: this.listeners) {
                    itemListener.onPrepared();
                }
            }
        }
    }

    private void initBufferingListener() {
         bufferingListener = BufferingUpdateListener.of(this);
    }

    void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listeners.size() > 0) {
            for (VoicedPlaybackCallback itemListener: this.listeners) {
                itemListener.onBufferingUpdate(percent);
            }
        }
    }

    private void initProgressRunnable() {
        progressRunnable = ProgressUpdateTask.of(this);
    }

    void updateProgress() {
        if (isPlaying()) {
            if (listeners.size() > 0) {
                for (VoicedPlaybackCallback itemListener: this.listeners) {
                    itemListener.onSeek(mediaPlayer.getCurrentPosition());
                }
            }
            if (popup() != null)
                popup().setProgress(mediaPlayer.getCurrentPosition());
        }
        // Reschedules itself regardless of state until pausePlayback, play or onDestroy removes it.
        // Positions are reported only while PLAYING.
        handler.postDelayed(progressRunnable, PROGRESS_INTERVAL);
    }

    /**
     * Sends an action to the service, starting it if needed; onStartCommand then dispatches it.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent(context, VoicedService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Replaces the shared list, then looks up currentIndex again from the saved item id. The index
     * is -1 if that item is not in the new list. Playback itself is not touched.
     */
    public void setPlayList(List<NewsDetailVoicedModel> playList, Action callback) {
        VoicedPlayerManager.getInstance().getVoicedList().clear();
        VoicedPlayerManager.getInstance().getVoicedList().addAll(playList);
        restoreIndex();
        if (listeners.size() > 0) {
            for (VoicedPlaybackCallback cb: this.listeners) {
                cb.onPlayListChanged();
            }
        }
        if (callback != null)
            callback.run();
    }

    /**
     * Appends to the list and looks up currentIndex again, which matters when the saved item was
     * not found before.
     */
    public void appendToPlayList(List<NewsDetailVoicedModel> playList, Action callback) {
        VoicedPlayerManager.getInstance().getVoicedList().addAll(playList);
        restoreIndex();
        if (listeners.size() > 0) {
            for (VoicedPlaybackCallback cb: this.listeners) {
                cb.onPlayListChanged();
            }
        }
        if (callback != null)
            callback.run();
    }

    /**
     * If an item with the same dataId is already in the list, the last such position is chosen.
     * Otherwise the item is inserted after currentIndex: index 2 inserts at 3, and -1 inserts at
     * 0. In both cases the item is then played.
     */
    public void addToPlayList(NewsDetailVoicedModel item, Action callback) {
        int position = -1;
        for (int i = 0; i < VoicedPlayerManager.getInstance().getVoicedList().size(); i++) {
            NewsDetailVoicedModel curItem = VoicedPlayerManager.getInstance().getVoicedList().get(i);
            if (item != null && item.dataId != null && curItem != null && item.dataId.equals(curItem.dataId)) {
                position = i;
            }
        }
        if (position == -1) {
            VoicedPlayerManager.getInstance().getVoicedList().add(currentIndex + 1, item);
            setCurrentIndex(currentIndex + 1);
        } else {
            setCurrentIndex(position);
        }
        if (listeners.size() > 0) {
            for (VoicedPlaybackCallback cb: this.listeners) {
                cb.onPlayListChanged();
            }
        }
        if (callback != null)
            callback.run();
        playAt(currentIndex);
    }

    public void addListener(VoicedPlaybackCallback listener) {
        Log.i("sss", "addOnVoicedEventListener: ");
        this.listeners.add(listener);
    }

    public void removeListener(VoicedPlaybackCallback listener) {
        // Removes one entry, so a listener added twice stays registered once.
        if (this.listeners.contains(listener))
            this.listeners.remove(listener);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public void playAt(int position) {
        if (VoicedPlayerManager.getInstance().getVoicedList().isEmpty()) {
            return;
        }
        // Wraps positions outside the list: with 5 items, -1 plays index 4 and 5 plays index 0.
        // The chosen item's id is saved so restoreIndex can find it later.
        if (position < 0) {
            position = VoicedPlayerManager.getInstance().getVoicedList().size() - 1;
        } else if (position >= VoicedPlayerManager.getInstance().getVoicedList().size()) {
            position = 0;
        }

        setCurrentIndex(position);
        NewsDetailVoicedModel audio = VoicedPlayerManager.getInstance().getVoicedList().get(currentIndex);
        UserPrefs.setVoicedId(audio.dataId);
        play(audio);
    }

    public void play(NewsDetailVoicedModel item) {
        setCurrentModel(item);
        VoicedPlayerManager.getInstance().dismissPopup();
        try {
            // reset makes setDataSource valid from any state. PREPARING is set before prepareAsync
            // so that onPrepared accepts the result. A playing item gives up its progress callback
            // and receiver first, as pausePlayback would, since startPlayback adds them again.
            if (isPlaying()) {
                handler.removeCallbacks(progressRunnable);
                unregisterReceiver(noisyReceiver);
            }
            mediaPlayer.reset();
            state = STATE_PREPARING;
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            if (listeners.size() > 0) {
                for (VoicedPlaybackCallback cb: this.listeners) {

                    cb.onNewsDetailReceived(item);
                }
            }
            // With an empty address only a toast is shown, and the player gets no data source.
            if (TextUtils.isEmpty(item.audioAddr)) {
                ToastUtils.show("播放数据源错误");
            } else {
                mediaPlayer.setDataSource(item.audioAddr);
                mediaPlayer.prepareAsync();
                // The media session gets the new metadata only once preparation has begun.
                mediaSessionManager.updateMetadata(currentModel);
                mediaSessionManager.updatePlaybackState();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses by state: preparing is cancelled, playing pauses, paused resumes, and idle plays the
     * current item. playAt wraps an index of -1 to the last item.
     */
    public void playOrPause() {
        if (isPreparing()) {
            stopPlayback();
        } else if (isPlaying()) {
            pausePlayback();
        } else if (isPaused()) {
            startPlayback();
        } else {
            playAt(currentIndex);
        }
    }

    public void playPrevious() {
        if (VoicedPlayerManager.getInstance().getVoicedList().isEmpty()) {
            return;
        }
        // The mode is stored by enum name; valueOf throws if the stored name matches no constant.
        VoicedModeEnum mode = VoicedModeEnum.valueOf(UserPrefs.getVoicedMode());
        switch (mode) {
            case LIST:
                // LIST stops at the start: stepping below 0 puts the index back to 0 and plays
                // nothing.
                setCurrentIndex(currentIndex - 1);
                if (currentIndex < 0) {
                    setCurrentIndex(0);
                } else {
                    playAt(currentIndex);
                }
                break;
            case SHUFFLE:
                // SHUFFLE picks any index, which may be the current one.
                setCurrentIndex(new Random().nextInt(VoicedPlayerManager.getInstance().getVoicedList().size()));
                playAt(currentIndex);
                break;
            case SINGLE:
                playAt(currentIndex);
                break;
            default:
                // Any other mode steps back and wraps to the last item through playAt.
                playAt(currentIndex - 1);
                break;

        }
    }

    public void stopPlayback() {
        if (isIdle()) {
            return;
        }
        // pausePlayback acts only while playing; when preparing or paused, the reset alone ends
        // playback.
        pausePlayback();
        mediaPlayer.reset();
        state = STATE_IDLE;

    }

    public void playNext() {
        if (VoicedPlayerManager.getInstance().getVoicedList().isEmpty()) {
            return;
        }
        VoicedModeEnum mode = VoicedModeEnum.valueOf(UserPrefs.getVoicedMode());
        switch (mode) {
            case LIST:
                // LIST stops at the end: with 3 items, index 2 goes to 3, fails the check and is
                // set back to 2, and nothing plays.
                setCurrentIndex(currentIndex + 1);
                if (currentIndex < VoicedPlayerManager.getInstance().getVoicedList().size()) {
                    playAt(currentIndex);
                } else {
                    setCurrentIndex(currentIndex - 1);
                }
                break;
            case SHUFFLE:
                setCurrentIndex(new Random().nextInt(VoicedPlayerManager.getInstance().getVoicedList().size()));
                playAt(currentIndex);
                break;
            case SINGLE:
                playAt(currentIndex);
                break;
            default:
                playAt(currentIndex + 1);
                break;
        }
    }

    public void seekTo(int msec) {
        // Seeking is allowed only while a prepared source is loaded.
        if (isPlaying() || isPaused()) {
            mediaPlayer.seekTo(msec);
            mediaSessionManager.updatePlaybackState();
            if (listeners.size() > 0) {
                for (VoicedPlaybackCallback cb: this.listeners) {
                    cb.onSeek(msec);
                }
            }
        }
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public NewsDetailVoicedModel getCurrentModel() {
        return this.currentModel;
    }

    public void setCurrentModel(NewsDetailVoicedModel model) {
        this.currentModel = model;
    }

    /**
     * Makes current the first list item whose non-empty dataId equals the id saved in UserPrefs.
     * With no match or an empty list, currentIndex becomes -1.
     */
    public void restoreIndex() {
        String dataId = UserPrefs.getVoicedId();
        int index = -1;
        for (int i=0; i < VoicedPlayerManager.getInstance().getVoicedList().size(); i++) {
            if (!TextUtils.isEmpty(VoicedPlayerManager.getInstance().getVoicedList().get(i).dataId) && VoicedPlayerManager.getInstance().getVoicedList().get(i).dataId.equals(dataId)) {
                index = i;
                break;
            }
        }
        setCurrentIndex(index);
        if (index != -1) {
            UserPrefs.setVoicedId(VoicedPlayerManager.getInstance().getVoicedList().get(currentIndex).dataId);
        }
    }

    private void restoreCurrentModel() {
        // Leaves currentModel null when restoreIndex found no saved item.
        if (currentIndex != -1)
            setCurrentModel(VoicedPlayerManager.getInstance().getVoicedList().get(currentIndex));
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    /**
     * Returns 0 while idle or preparing, when there is no playback position to report.
     */
    public long getCurrentPosition() {
        if (isPlaying() || isPaused()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * The manager's popup may be null, so every caller checks it before use.
     */
    private VoicedControllerPopup popup() {
        return VoicedPlayerManager.getInstance().getPopup();
    }

    /**
     * Returned from onBind, so a bound client gets this service instance through getService.
     */
    public class VoicedBinder extends Binder {
        public VoicedService getService() {
            return VoicedService.this;
        }
    }

    void startPlayback() {
        // Starts only from PREPARING or PAUSED and only when audio focus is granted. If focus is
        // refused, the state stays as it was.
        if ((isPreparing() || isPaused()) && audioFocusHandler.requestFocus()) {
            mediaPlayer.start();
            VoicedPlayerManager.getInstance().setPaused(false);
            state = STATE_PLAYING;
            // Queues the progress task, which then reschedules itself every PROGRESS_INTERVAL.
            handler.post(progressRunnable);
            mediaSessionManager.updatePlaybackState();
            registerReceiver(noisyReceiver, noisyFilter);
            if (listeners.size() > 0) {
                for (VoicedPlaybackCallback cb: this.listeners) {
                    cb.onPlayStart();
                }
            }
            // Reads currentModel, which play sets before preparing.
            VoicedNotifications.showForeground(new VoicedPlayModel(currentModel.title));
            if (popup() != null) {
                // The popup's seek range uses the duration of the prepared source.
                popup().setMax(mediaPlayer.getDuration());
                popup().showPauseIcon();
            }
        }
    }

    public void pausePlayback() {
        // Acts only while PLAYING, so each unregisterReceiver call here pairs with the
        // registerReceiver call of the startPlayback that set that state.
        if (isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressRunnable);
            mediaSessionManager.updatePlaybackState();
            unregisterReceiver(noisyReceiver);
            if (listeners.size() > 0) {
                for (VoicedPlaybackCallback cb: this.listeners) {
                    cb.onPlayPause();
                }
            }
            VoicedNotifications.updateNotification(new VoicedPlayModel(currentModel.title));
            if (popup() != null)
                popup().showPlayIcon();
        }
    }
}
