/*
 * Drives the audio screens end to end under Robolectric by clicking real views and checking the
 * shared player service. Each test starts MainActivity, waits until the static VoicedPlayerManager
 * singleton holds a VoicedService, then builds further screens from the intents that MainActivity
 * or Navigator started. Because the singleton outlives every test, startApp resets its service and
 * playlist before binding again. openAlbum keeps the player screen's controller in a field so that
 * a later step can take that screen through its lifecycle. The helpers at the end lay views out at
 * a fixed 1080 by 1920 size so rows exist to click, and count adapter items.
 */
package com.valvaria.aldnews.controller.voiced;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.detail.VoicedDetailActivity;
import com.valvaria.aldnews.controller.detail.WebBaseActivity;
import com.valvaria.aldnews.controller.service.VoicedService;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.VoicedChannelModel;
import com.valvaria.aldnews.model.enmu.VoicedModeEnum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio jobs from the app's start: the Audio section, channels, search, the player screen, its
 * playlist, the mini player bar and the background service.
 */
public class VoicedTest extends AppTest {

    /**
     * Shared across all tests; the service, playlist and mini player popup are all read through
     * it, which is why startApp must reset it.
     */
    private static final VoicedPlayerManager PLAYER = VoicedPlayerManager.getInstance();
    /** The audio files of the stub server play as ten minutes of sound each. */
    private static final int LENGTH = 600000;
    /**
     * Kept so a test can end the main screen through its lifecycle, as the restart test does.
     */
    private ActivityController<MainActivity> start;
    private MainActivity main;
    /**
     * Set only by openAlbum and stays null in tests that never open an album.
     */
    private ActivityController<VoicedDetailActivity> player;

    @Before
    public void startApp() {
        // Every media source reports LENGTH milliseconds of sound and a preparation delay of 0, so
        // a seek to LENGTH - 1 reaches the end almost at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        // Clearing the old service first makes the wait below see only the new binding; a service
        // left from the previous test would otherwise satisfy it at once.
        PLAYER.setService(null);
        PLAYER.getVoicedList().clear();
        start = Robolectric.buildActivity(MainActivity.class).setup();
        main = start.get();
        waitUntil(() -> PLAYER.getService() != null);
    }

    // J16, J17
    @Test
    public void audioSectionOpensChannelsAndAlbums() {
        main.findViewById(R.id.tv_tab_voiced).performClick();
        // Each list count is its items plus one extra adapter item, hence 9 + 1 and 4 + 1;
        // ll_index holds one child per banner, so 2 means both banners loaded.
        waitUntil(() -> count(main.findViewById(R.id.rv_content)) == 9 + 1
                && count(main.findViewById(R.id.rv_channel)) == 4
                && ((ViewGroup) main.findViewById(R.id.ll_index)).getChildCount() == 2);
        ViewGroup banners = main.findViewById(R.id.vp_recommend);
        Set<String> opened = new HashSet<>();
        // Collecting the uid extras in a set checks both albums open, whatever order the pager
        // keeps its children in.
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getStringExtra(VoicedDetailActivity.EXTRA_UID));
        }
        assertEquals(new HashSet<>(Arrays.asList("3001", "3002")), opened);
        // Row 1 must open the article whose news id is 8001 through WebBaseActivity's extra.
        row(main.findViewById(R.id.rv_content), 1).performClick();
        assertEquals("8001", shadowOf(main).getNextStartedActivity().getStringExtra(WebBaseActivity.NEWS_ID_EXTRA));

        // 有声书 has sub-channels and opens as tabs, 音乐 opens as one list.
        row(main.findViewById(R.id.rv_channel), 1).performClick();
        // Robolectric only records the started intent, so the test replays it into a new activity
        // controller to get the screen.
        VoicedListSpecialActivity special = Robolectric.buildActivity(VoicedListSpecialActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // laidOut makes the pager measure before its adapter is read; two tabs stand for the two
        // sub-channels.
        assertEquals(2, laidOut((ViewPager) special.findViewById(R.id.vp_voiced_list)).getAdapter().getCount());
        waitUntil(() -> count(special.findViewById(R.id.rv_content)) == 4 + 1);
        row(main.findViewById(R.id.rv_channel), 2).performClick();
        VoicedListActivity list = Robolectric.buildActivity(VoicedListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("音乐", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        waitUntil(() -> count(list.findViewById(R.id.rv_content)) == 3 + 1);
    }

    // J16: two banners page between themselves, and every page beside the shown one has its banner.
    @Test
    public void bannerPagesBesideTheShownOneAreNeverEmpty() {
        main.findViewById(R.id.tv_tab_voiced).performClick();
        waitUntil(() -> ((ViewGroup) main.findViewById(R.id.ll_index)).getChildCount() == 2);
        ViewPager banners = main.findViewById(R.id.vp_recommend);
        // Caps the walk at four pages, whatever count the adapter reports.
        int pages = Math.min(banners.getAdapter().getCount(), 4);
        for (int page = 0; page < pages; page++) {
            // Passing false jumps straight to the page, so the layout below places the children at
            // their final offsets.
            banners.setCurrentItem(page, false);
            laidOut(banners);
            // beside takes only page - 1 and page + 1; on page 0 the range check skips -1 and only
            // page 1 is tested.
            for (int beside = page - 1; beside <= page + 1; beside += 2) {
                if (beside >= 0 && beside < banners.getAdapter().getCount()) {
                    assertTrue("page " + beside + " beside " + page, pageShown(banners, beside - page));
                }
            }
        }
    }

    // J17: a channel without items says so.
    @Test
    public void emptyChannelShowsTheEmptyView() {
        // openChannel builds the intent directly, so the Audio tab need not be opened first.
        VoicedListActivity list = openChannel("839900");
        waitUntil(() -> list.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
    }

    // J17: a refresh that the server answers with an error stops the spinner and shows the message.
    @Test
    public void refreshAnsweredWithAnErrorStopsTheSpinner() throws IOException {
        VoicedListActivity list = openChannel("830000");
        // The first load must fill three items before the refresh, so the error answer below meets
        // only the refresh.
        waitUntil(() -> count(list.findViewById(R.id.rv_content)) == 3 + 1);
        SwipeRefreshLayout spinner = list.findViewById(R.id.swipe_refresh);
        through(answering("{\"code\":500,\"msg\":\"服务繁忙\"}"), () -> {
            // Setting the spinner by hand stands in for a swipe, so the wait can see the listener
            // turn it off again.
            spinner.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) channelList(list)).onRefresh();
            waitUntil(() -> !spinner.isRefreshing());
        });
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    // J12
    @Test
    public void playerPlaysPausesSeeksAndSwitchesMode() {
        Navigator.openVoicedDetail(main, "8004", 3, "历史,运河");
        VoicedDetailActivity detail = Robolectric.buildActivity(VoicedDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Playback, the title and the related list each arrive on their own, so all three are
        // awaited together.
        waitUntil(() -> service().isPlaying() && title(detail).equals("细说运河千年")
                && count(detail.findViewById(R.id.relation_news_list)) > 0);
        assertEquals("8004", service().getCurrentModel().dataId);

        // iv_play toggles, and playback started without a click, so this click pauses.
        detail.findViewById(R.id.iv_play).performClick();
        assertTrue(service().isPaused());
        View seekBar = detail.findViewById(R.id.seek_bar);
        long time = SystemClock.uptimeMillis();
        // An x of 100000 lies beyond any width the bar can have, so the touch lands at its maximum
        // and the wait expects the position to equal LENGTH.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100000, 1, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100000, 1, 0));
        waitUntil(() -> service().getCurrentPosition() == LENGTH);

        detail.findViewById(R.id.iv_mode).performClick();
        // The mode is read back from UserPrefs, so the click must store it and not only change the
        // icon.
        assertEquals(VoicedModeEnum.SHUFFLE.value(), UserPrefs.getVoicedMode());
    }

    // J12: a related item plays, and the screen turns to it.
    @Test
    public void relatedItemPlaysOnThePlayerScreen() {
        Navigator.openVoicedDetail(main, "8004", 3, "历史,运河");
        VoicedDetailActivity detail = started();
        RecyclerView related = detail.findViewById(R.id.relation_news_list);
        waitUntil(() -> service().isPlaying() && count(related) > 0);
        View row = row(related, 0);
        // The title is read before the click so the wait compares with the row that was actually
        // tapped.
        String picked = ((TextView) row.findViewById(R.id.new_title)).getText().toString();
        row.performClick();
        waitUntil(() -> service().isPlaying() && title(detail).equals(picked));
        assertEquals(picked, service().getCurrentModel().title);
    }

    // J13
    @Test
    public void playlistSheetPlaysTheTappedTrack() {
        VoicedDetailActivity detail = openAlbum();
        // The player screen opens the playlist sheet without a click, so the latest popup is that
        // sheet.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        RecyclerView rows = sheet.getContentView().findViewById(R.id.rv_content);
        assertEquals(3 + 1, count(rows));
        // Row 2 is the third track, whose data id is 8003; tapping it must both play it and close
        // the sheet.
        row(rows, 2).performClick();
        waitUntil(() -> service().isPlaying());
        assertEquals("8003", service().getCurrentModel().dataId);
        assertFalse(sheet.isShowing());
    }

    // J14: the bar shows on a channel screen while something plays, after the player screen is left.
    @Test
    public void miniPlayerBarTogglesAndCloses() {
        openAlbum().findViewById(R.id.iv_play).performClick();
        waitUntil(() -> service().isPlaying());
        // The controller kept by openAlbum takes the player screen through pause, stop and
        // destroy, as leaving it would.
        player.pause().stop().destroy();
        openChannel("830000");
        waitUntil(() -> PLAYER.getPopup().isShowing());
        View bar = PLAYER.getPopup().getContentView();
        assertEquals("星海远航 第一集 出发", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // icon compares resource ids, so the pause drawable means the bar shows the playing state.
        assertEquals(R.drawable.ic_voiced_controller_pause, icon(bar.findViewById(R.id.iv_play)));
        bar.findViewById(R.id.iv_play).performClick();
        assertTrue(service().isPaused());
        assertEquals(R.drawable.ic_voiced_controller_play, icon(bar.findViewById(R.id.iv_play)));
        bar.findViewById(R.id.iv_close).performClick();
        assertFalse(PLAYER.getPopup().isShowing());
        // Closing must also store false in UserPrefs, not only dismiss the popup.
        assertFalse(UserPrefs.getShowController());
    }

    // J13: a further page that fails to load says so, and the player screen keeps the last page that
    // loaded.
    @Test
    public void playlistPageThatFailsIsNotSkipped() {
        VoicedDetailActivity detail = openAlbum();
        // The sheet that openAlbum showed is dismissed, so the sheet opened below is built from
        // the padded list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // The album fills a whole page, so the sheet offers the next one.
        for (int i = 3; i < 10; i++) {
            // i % 3 gives 0, 1, 2, 0, 1, 2, 0 for i from 3 to 9, adding seven repeats of the three
            // tracks for ten in all.
            PLAYER.getVoicedList().add(PLAYER.getVoicedList().get(i % 3));
        }
        detail.findViewById(R.id.iv_list).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = sheet.getContentView().findViewById(R.id.rv_content);
        // Nothing listens on port 1 of the loopback address, so the next page request fails the
        // way a lost network does.
        through("http://127.0.0.1:1/", () -> {
            // The sheet's end comes into view, and it asks for the next page once.
            laidOut(rows);
            waitUntil(() -> detail.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        });
        sheet.dismiss();
        // pageNum is read by reflection and must still be 1, so the failed page did not advance
        // the counter.
        assertEquals(1, (int) ReflectionHelpers.getField(detail, "pageNum"));
    }

    // J15: a track switched to while playing and stopped while it prepares leaves unplugging alone.
    @Test
    public void stoppingASwitchedTrackLetsUnpluggingAlone() {
        VoicedDetailActivity detail = openAlbum();
        detail.findViewById(R.id.iv_play).performClick();
        waitUntil(() -> service().isPlaying());
        // Next starts preparing another track and the play click right after stops it, leaving the
        // service idle before preparation ends.
        detail.findViewById(R.id.iv_next).performClick();
        detail.findViewById(R.id.iv_play).performClick();
        assertTrue(service().isIdle());
        // Clearing the recorded starts first means any start found below can only come from the
        // noisy broadcast.
        shadowOf(main).clearStartedServices();
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedService());
    }

    // J15: the system ends the service while it plays.
    @Test
    public void serviceEndedWhilePlayingReportsNoMoreProgress() {
        openAlbum().findViewById(R.id.iv_play).performClick();
        waitUntil(() -> service().isPlaying());
        // onDestroy is called directly while playing; the test passes if the callbacks posted for
        // the next second run without throwing.
        service().onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // J15
    @Test
    public void unpluggingPausesAndMediaButtonResumes() {
        openAlbum().findViewById(R.id.iv_play).performClick();
        waitUntil(() -> service().isPlaying());
        // broadcast hands the receiver's command to the service by hand, since Robolectric records
        // a service start without running it.
        broadcast(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        assertTrue(service().isPaused());
        broadcast(Intent.ACTION_MEDIA_BUTTON);
        assertTrue(service().isPlaying());
    }

    // J15: the playback notification opens the app and its button pauses.
    @Test
    public void playbackNotificationOpensTheAppAndPauses() {
        openAlbum().findViewById(R.id.iv_play).performClick();
        waitUntil(() -> service().isPlaying());
        // The service posts its notification through startForeground, so the shadow's last
        // foreground notification is the one shown.
        Notification shown = shadowOf(service()).getLastForegroundNotification();
        assertEquals("星海远航 第一集 出发", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // actions[1] is the play and pause button; its saved intent is delivered to onStartCommand
        // as a tap on the button would deliver it.
        service().onStartCommand(shadowOf(shown.actions[1].actionIntent).getSavedIntent(), 0, 1);
        assertTrue(service().isPaused());
        // Pausing leaves the foreground, yet the notification stays posted with its button now
        // reading the play label.
        assertTrue(shadowOf(service()).isForegroundStopped());
        Notification paused = shadowOf((NotificationManager) main.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("播放", paused.actions[1].title.toString());
    }

    // J18
    @Test
    public void searchShowsAudioResultsAndRemembersTheWord() {
        VoicedSearchActivity search = openSearch();
        search(search, "星海");
        // Four results plus the extra adapter item; the history then holds the single word
        // searched.
        waitUntil(() -> count(search.findViewById(R.id.rv_content)) == 4 + 1);
        assertEquals(1, count(search.findViewById(R.id.rv_history)));
    }

    @Test
    public void searchHistoryKeepsTheSixNewestWords() {
        VoicedSearchActivity search = openSearch();
        // Seven words overflow a six-word history, so the oldest, 一, must drop out.
        for (String word : new String[]{"一", "二", "三", "四", "五", "六", "七"}) {
            search(search, word);
        }
        // Newest first, the history reads 七 六 五 四 三 二, so row 4 is 三; tapping it moves it to the
        // front and leaves 二 last.
        row(search.findViewById(R.id.rv_history), 4).findViewById(R.id.tv_history).performClick();
        // History is read from a new search screen, so it must be stored and not only held by the
        // first screen's adapter.
        RecyclerView history = openSearch().findViewById(R.id.rv_history);
        assertEquals(6, count(history));
        assertEquals("三", ((TextView) row(history, 0).findViewById(R.id.tv_history)).getText().toString());
        assertEquals("二", ((TextView) row(history, 5).findViewById(R.id.tv_history)).getText().toString());
    }

    @Test
    public void failedSearchSaysSo() {
        VoicedSearchActivity search = openSearch();
        through("http://127.0.0.1:1/", () -> {
            search(search, "星海");
            waitUntil(() -> search.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void playModesChooseTheNextTrack() {
        VoicedDetailActivity detail = openAlbum();
        // Previous from the first track wraps round to 8003, and in the mode in force at the
        // start, finishing it wraps forward to 8001.
        detail.findViewById(R.id.iv_pre).performClick();
        waitUntil(() -> service().isPlaying());
        assertEquals("8003", service().getCurrentModel().dataId);
        finishTrack();
        assertEquals("8001", service().getCurrentModel().dataId);

        // SINGLE repeats the track that just ended.
        UserPrefs.setVoicedMode(VoicedModeEnum.SINGLE.value());
        finishTrack();
        assertEquals("8001", service().getCurrentModel().dataId);

        UserPrefs.setVoicedMode(VoicedModeEnum.LIST.value());
        finishTrack();
        assertEquals("8002", service().getCurrentModel().dataId);
        // From 8002 at index 1, two clicks on next reach index 2 and stay there, so next does not
        // wrap past the end in LIST mode.
        detail.findViewById(R.id.iv_next).performClick();
        detail.findViewById(R.id.iv_next).performClick();
        assertEquals(2, service().getCurrentIndex());

        UserPrefs.setVoicedMode(VoicedModeEnum.SHUFFLE.value());
        Set<Integer> picked = new HashSet<>();
        // Fifty shuffled picks over three tracks are expected to reach every index, so the set
        // must end with size 3.
        for (int i = 0; i < 50; i++) {
            service().playNext();
            picked.add(service().getCurrentIndex());
        }
        assertEquals(3, picked.size());
    }

    @Test
    public void albumTrackIsKeptAcrossARestart() {
        openAlbum();
        // The main screen closes, the process ends, and the next start runs the Application's init.
        start.pause().stop().destroy();
        // Emptying the list and calling init again stands for a fresh process, so the three tracks
        // must come back through init.
        PLAYER.getVoicedList().clear();
        PLAYER.init(RuntimeEnvironment.getApplication());
        // A new service must start on the album's first track, 8001.
        VoicedService restarted = Robolectric.setupService(VoicedService.class);
        assertEquals(3, PLAYER.getVoicedList().size());
        assertEquals("8001", restarted.getCurrentModel().dataId);
    }

    @Test
    public void losingAudioFocusPausesPlayback() {
        openAlbum().findViewById(R.id.iv_play).performClick();
        waitUntil(() -> service().isPlaying());
        // The listener from the service's last focus request is called directly to stand for other
        // apps taking focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) main.getSystemService(
                Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(service().isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service().isPlaying());
        // After a permanent loss, regaining focus leaves playback paused, unlike the transient
        // loss above.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service().isPaused());
    }

    /** Opens album 3001 on the player screen as its banner does, and waits for its playlist. */
    private VoicedDetailActivity openAlbum() {
        Navigator.openVoicedDetailByUid(main, "3001", 5);
        player = Robolectric.buildActivity(VoicedDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Three tracks in the list mean the album's playlist has loaded; the caller can then use
        // the screen.
        waitUntil(() -> PLAYER.getVoicedList().size() == 3);
        return player.get();
    }

    /**
     * Builds the channel intent directly; the name is fixed and only the code varies, choosing
     * what the stub server answers.
     */
    private static VoicedListActivity openChannel(String code) {
        VoicedChannelModel.Channel channel = new VoicedChannelModel.Channel();
        channel.name = "音乐";
        channel.code = code;
        return Robolectric.buildActivity(VoicedListActivity.class,
                new Intent().putExtra(VoicedListActivity.EXTRA_CHANNEL, channel)).setup().get();
    }

    private static Fragment channelList(VoicedListActivity list) {
        return list.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** Whether a page lies at the offset, in pages, from the one the pager shows. */
    private static boolean pageShown(ViewPager pager, int offset) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child at scrollX plus offset times width fills that page slot; with scrollX 1080
            // and width 1080, offset -1 expects a child whose left is 0.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() + offset * pager.getWidth()) {
                return true;
            }
        }
        return false;
    }

    private VoicedSearchActivity openSearch() {
        Navigator.openVoicedSearch(main);
        return Robolectric.buildActivity(VoicedSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void search(VoicedSearchActivity search, String word) {
        EditText input = search.findViewById(R.id.et_search);
        input.setText(word);
        // IME_ACTION_SEARCH runs the same path as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The listener skips to the end of the track and the player goes on to the next one. */
    private static void finishTrack() {
        // Seeking 1 millisecond before the end and idling 100 milliseconds lets completion fire;
        // the wait then sees the following track playing.
        service().seekTo(LENGTH - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> service().isPlaying());
    }

    /** Sends a system broadcast, then starts the service with the command its receiver sent. */
    private void broadcast(String action) {
        // Clearing the recorded starts ensures the command read below was sent by this broadcast's
        // receiver.
        shadowOf(main).clearStartedServices();
        main.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = shadowOf(main).getNextStartedService();
        assertEquals(VoicedService.class.getName(), command.getComponent().getClassName());
        service().onStartCommand(command, 0, 1);
    }

    private static VoicedService service() {
        return PLAYER.getService();
    }

    private static String title(VoicedDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_title)).getText().toString();
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId gives the drawable's source resource, so icons compare as ints.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int count(RecyclerView list) {
        // Returns -1 while the list or its adapter is missing, so a wait compares false instead of
        // throwing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at a position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        // Layout comes first because findViewHolderForAdapterPosition finds no holder for a row
        // that has not been laid out.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends View> T laidOut(T view) {
        // A fixed portrait size gives every laid-out view the same width, which pageShown relies
        // on for its offsets.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
