/*
 * Robolectric tests of the Video section. `openVideoTab` waits for Home's feed, switches to Video
 * and finds the shown VideoListFragment by its channel-code argument. The tests then check the tab
 * titles and their saved copy in UserPrefs, playing on to the next video, a dislike sent to
 * `server`, replies that arrive after the activity is destroyed, and an empty channel reply.
 * Lookups go through `channel`, which skips hidden fragments, so only the Video section's own list
 * is ever returned.
 */
package com.valvaria.aldnews.controller.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.video.VideoDetailActivityTest;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;
import com.valvaria.aldnews.widget.xtablayout.XTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Video tab (J19).
 */
public class VideoFragmentTest extends AppTest {

    /** The media never plays here, so a player left current would fail the next screen's pause. */
    /** Goes from the loaded Home feed to the Video tab and gives the list of its first channel once it has videos. */
    public static RecyclerView openVideoTab(MainActivity main) {
        // The Video tab is tapped only after Home's list holds more than its footer, so that
        // start-up loading is done.
        waitUntil(() -> {
            RecyclerView home = main.findViewById(R.id.news_list_view);
            return home != null && home.getAdapter() != null && home.getAdapter().getItemCount() > 1;
        });
        main.findViewById(R.id.tv_tab_video).performClick();
        // Channel 710000 is the first Video tab. A child count above one means at least one video
        // row besides the footer.
        waitUntil(() -> channel(main, "710000") != null && channel(main, "710000").getChildCount() > 1);
        return channel(main, "710000");
    }

    /**
     * Among all the fragments it picks the one with the code as its `CHANNEL_ARG` whose view is
     * actually shown, and gives null until that exists.
     */
    private static RecyclerView channel(MainActivity main, String code) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The Home tab's video channel stays among the fragments, hidden with Home.
            if (fragment instanceof VideoListFragment && fragment.getView() != null && fragment.getView().isShown()
                    && code.equals(fragment.getArguments().getString(VideoListFragment.CHANNEL_ARG))) {
                return fragment.getView().findViewById(R.id.videos_recyclerview);
            }
        }
        return null;
    }

    private static String tabs(MainActivity main) {
        XTabLayout tabs = main.findViewById(R.id.video_tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are joined with single spaces and no leading one, so no tabs gives "".
            titles.append(i == 0 ? "" : " ").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    private static String title(View row) {
        // A row's title is read from the player widget's `titleTextView`.
        return ((JZVideoPlayerStandard) row.findViewById(R.id.video_jz)).titleTextView.getText().toString();
    }

    @Test
    public void videoTabShowsEachChannelAsAPagedList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recommend = openVideoTab(main);
        assertEquals("推荐 搞笑 运动 生活", tabs(main));
        // The four videos, then the footer.
        assertEquals(5, recommend.getAdapter().getItemCount());
        // The channel list fetched from the server is saved to UserPrefs for later starts.
        assertTrue(UserPrefs.getVideoMenu().contains("运动"));

        ((XTabLayout) main.findViewById(R.id.video_tab)).getTabAt(2).select();
        waitUntil(() -> channel(main, "730000") != null && channel(main, "730000").getChildCount() > 1);
        assertEquals("马拉松冲线瞬间集锦", title(channel(main, "730000").getChildAt(0)));
    }

    @Test
    public void channelsKeptFromTheLastStartShowFirst() {
        // The kept menu holds only 搞笑, so the start has a saved list to show.
        UserPrefs.setVideoMenu("[{\"name\":\"搞笑\",\"code\":\"720000\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openVideoTab(main);
        // Once the server's list, which includes 生活, has been saved, the tabs still show 推荐 plus
        // the kept channel. This shows that the fresh list is stored but not shown in this run.
        waitUntil(() -> UserPrefs.getVideoMenu().contains("生活"));
        assertEquals("推荐 搞笑", tabs(main));
    }

    @Test
    public void playedOutVideoGoesOnToTheNext() {
        VideoDetailActivityTest.onWifi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openVideoTab(main);
        JZVideoPlayerStandard first = list.getChildAt(0).findViewById(R.id.video_jz);
        first.startButton.performClick();
        // The start tap makes this player the current one, which the autoplay check below builds
        // on.
        assertSame(first, JZVideoPlayerManager.getCurrentJzvd());
        // Ending playback by hand takes the place of media finishing.
        first.onAutoCompletion();
        VideoDetailActivityTest.settle();
        View next = list.getLayoutManager().findViewByPosition(1);
        // The next row is scrolled to the top of the list and becomes the current player.
        assertEquals(0, next.getTop());
        assertSame(next.findViewById(R.id.video_jz), JZVideoPlayerManager.getCurrentJzvd());
        // Leaving the section stops its video.
        main.findViewById(R.id.tv_tab_home).performClick();
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
    }

    @Test
    public void dislikedVideoLeavesTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openVideoTab(main);
        String second = title(list.getChildAt(1));
        // The count before the tap gives the index where the new dislike will appear in the
        // server's record.
        int dislikes = server.dislikes().size();
        list.getChildAt(0).findViewById(R.id.iv_video_share).performClick();
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_content);
        // The popup's list is measured and laid out by hand so its option rows exist as children.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        // 不感兴趣 follows the five platforms.
        options.getChildAt(5).findViewById(R.id.tv_share_option).performClick();
        waitUntil(() -> server.dislikes().size() > dislikes);
        // The server receives the first video's id, 7001, as `newsId`.
        assertEquals("7001", server.dislikes().get(dislikes).get("newsId"));
        // The server records the dislike before it answers, so the list changes only once the answer is in.
        waitUntil(() -> {
            VideoDetailActivityTest.settle();
            // The second video's title moving to the first row shows the disliked one was removed.
            return second.equals(title(list.getChildAt(0)));
        });
    }

    @Test
    public void videoChannelsAnsweredAfterTheAppClosedAreOnlyKept() {
        // The controller is built without setup so the crash recorder below is in place before the
        // activity starts.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class);
        List<Throwable> crashes = recordCrashes();
        // The server answers under its lock, so the channels come after the app has closed.
        synchronized (server) {
            app.setup().get().findViewById(R.id.tv_tab_video).performClick();
            // Running the pending transactions adds the video fragment, so its channel request
            // goes out before the destroy.
            app.get().getSupportFragmentManager().executePendingTransactions();
            app.pause().stop().destroy();
        }
        // The reply is still saved to UserPrefs even though the activity is gone.
        waitUntil(() -> UserPrefs.getVideoMenu() != null);
        assertEquals("[]", crashes.toString());
        assertTrue(UserPrefs.getVideoMenu().contains("运动"));
    }

    @Test
    public void videoChannelsWithoutDataLeaveTheTabEmpty() throws Exception {
        // A kept menu that reads as nothing makes the tab ask the server; the reply's nothing replaces it.
        UserPrefs.setVideoMenu("null");
        // The reply has a code of 200 and no data.
        through(answering("{\"code\":200}"), () -> {
            List<Throwable> crashes = recordCrashes();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tv_tab_video).performClick();
            // The empty reply replaces the kept "null" menu, leaving nothing saved.
            waitUntil(() -> UserPrefs.getVideoMenu() == null);
            assertEquals("[]", crashes.toString());
            // No channels means the tab layout has no tabs at all.
            assertEquals("", tabs(main));
        });
    }
}
