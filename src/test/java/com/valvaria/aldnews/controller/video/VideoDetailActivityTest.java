/*
 * Tests the video detail stream, a list of player rows in which row 0 starts first. It covers
 * likes, sharing, comment threads in player mode, moving on when a video ends, and releasing the
 * player on leaving. Every test runs on Wi-Fi through onWifi. Helpers call settle, running the
 * main looper over three seconds of clock, before reading rows, because scrolls and layouts are
 * posted. Rows are looked up through the layout manager by adapter position, so a row that is not
 * laid out gives null. Playback is checked through each player's state and JZVideoPlayerManager's
 * current player.
 */
package com.valvaria.aldnews.controller.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.detail.WebBaseActivity;
import com.valvaria.aldnews.controller.fragment.VideoFragmentTest;
import com.valvaria.aldnews.controller.video.fragment.VideoCommentFragment;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.util.EventBus;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video stream (J20). The media can't play here: the players only reach PREPARING, and a video played to
 * the end is the player's own onAutoCompletion.
 */
public class VideoDetailActivityTest extends AppTest {

    /** The player plays at once on Wi-Fi; on mobile data it asks first. */
    @Before
    public void setUpWifi() {
        onWifi();
    }

    public static void onWifi() {
        Context app = RuntimeEnvironment.getApplication();
        // Makes a connected Wi-Fi network the active one on the application's connectivity
        // manager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** The media never plays here, so a player left current would fail the next screen's pause. */
    /** Opens the stream the way favourites and history do, with the video's id alone. */
    private static ActivityController<VideoDetailActivity> open(String videoId) {
        Navigator.openVideoDetail(RuntimeEnvironment.getApplication(), videoId, 1, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        // Waits until row 1 is laid out, which shows that the stream after the first video has
        // loaded.
        waitUntil(() -> row(controller.get(), 1) != null);
        return controller;
    }

    static View row(VideoDetailActivity activity, int position) {
        RecyclerView stream = activity.findViewById(R.id.rv_video_detail);
        settle();
        // findViewByPosition gives null for a position that is not laid out, which callers wait on
        // as "not loaded yet".
        return stream.getLayoutManager().findViewByPosition(position);
    }

    static JZVideoPlayerStandard player(VideoDetailActivity activity, int position) {
        return row(activity, position).findViewById(R.id.jz_video_detail_player);
    }

    /** Runs the main looper over the next seconds of clock, so scrolls and layouts finish. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void videoItemOpensAPlayingStreamThatTakesLikes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View item = VideoFragmentTest.openVideoTab(main).getChildAt(0);
        // The first item's title in the video tab must match row 0 of the detail screen.
        String title = ((JZVideoPlayerStandard) item.findViewById(R.id.video_jz)).titleTextView.getText().toString();
        item.findViewById(R.id.video_ll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        waitUntil(() -> row(activity, 1) != null);
        assertEquals(title, ((TextView) row(activity, 0).findViewById(R.id.tv_video_detail_title)).getText().toString());
        // Row 0's player becomes current and is preparing as soon as the screen opens on Wi-Fi.
        assertSame(player(activity, 0), JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player(activity, 0).currentState);

        String videoId = intent.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA);
        // Likes read from the server before the tap; one tap adds one there and shows the new
        // count, so 5 becomes "6".
        int likes = server.likes(videoId);
        TextView praise = row(activity, 0).findViewById(R.id.news_praise);
        row(activity, 0).findViewById(R.id.news_praise_view).performClick();
        waitUntil(praise::isSelected);
        assertEquals(likes + 1, server.likes(videoId));
        assertEquals(String.valueOf(likes + 1), praise.getText().toString());
    }

    @Test
    public void shareGoesThroughThePlatform() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoDetailActivity activity = open("7002").get();
        row(activity, 0).findViewById(R.id.news_forward).performClick();
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_content);
        // The popup's list is measured and laid out by hand at 1000 by 1000, so child 0 exists
        // before it is tapped.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.getChildAt(0).findViewById(R.id.tv_share_option).performClick();
        // The first share option gives the platform a link ending in the article path for 7002,
        // titled as row 0.
        assertTrue(ShareAction.last.getMedia().toUrl().endsWith("news/article/1/7002"));
        assertEquals(((TextView) row(activity, 0).findViewById(R.id.tv_video_detail_title)).getText(),
                ShareAction.last.getMedia().getTitle());
    }

    @Test
    public void playerModeShowsCommentsAndTheirThreads() {
        int userId = login("13800000019");
        // This user replies to the first comment on 7001 through the API, so that comment's thread
        // has a row besides the head.
        StubServer.Comment head = server.comments("7001").get(0);
        Map<String, Object> reply = new HashMap<>();
        reply.put("newsId", "7001");
        reply.put("userId", userId);
        reply.put("content", "同感");
        reply.put("state", 1);
        reply.put("toUserId", head.userId);
        reply.put("id", head.id);
        int before = server.comments("7001").size();
        // The callback ignores the answer; the wait below on the server's comment count shows that
        // the reply was stored.
        ApiRequester.post("comment/reply", reply, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel model) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        waitUntil(() -> server.comments("7001").size() > before);

        VideoDetailActivity activity = open("7001").get();
        JZVideoPlayerStandard player = player(activity, 0);
        // Opening comments moves row 0's player, the same object, into the surface container at
        // the top.
        row(activity, 0).findViewById(R.id.news_comment_view).performClick();
        assertSame(((ViewGroup) activity.findViewById(R.id.ll_surface_container)).getChildAt(0), player);
        RecyclerView comments = activity.findViewById(R.id.rv_comment_list);
        waitUntil(() -> comments.getAdapter().getItemCount() > 1);
        View comment = rowWithText(comments, head.content);
        // Tapping the head comment opens its thread as a view in this screen, so no activity is
        // started.
        comment.findViewById(R.id.rl_comment_wrapper).performClick();
        waitUntil(() -> activity.findViewById(R.id.rl_video_comment_detail) != null);
        RecyclerView thread = activity.findViewById(R.id.rl_video_comment_detail);
        waitUntil(() -> thread.getAdapter().getItemCount() > 2);
        // Position 1 is scrolled into view so the reply row is attached when rowWithText scans.
        thread.scrollToPosition(1);
        assertTrue(rowWithText(thread, "同感") != null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back leaves the thread, then player mode, then the screen.
        activity.onBackPressed();
        settle();
        assertNull(activity.findViewById(R.id.rl_video_comment_detail));
        // The second back closes the comment container and puts the same player back in row 0; the
        // third finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.video_comment_container).getVisibility());
        assertSame(player, player(activity, 0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static View rowWithText(RecyclerView list, String text) {
        settle();
        // Scans only the attached children, so a row scrolled out of view is not found; callers
        // scroll first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && text.contentEquals(content.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void playedOutVideoSnapsToTheNextAndLastOneEnds() {
        VideoDetailActivity activity = open("7001").get();
        RecyclerView stream = activity.findViewById(R.id.rv_video_detail);
        // onAutoCompletion ends row 0, and the stream snaps row 1 to the top and makes its player
        // current.
        player(activity, 0).onAutoCompletion();
        assertEquals(0, row(activity, 1).getTop());
        assertSame(player(activity, 1), JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player(activity, 1).currentState);

        // The footer comes after the last video.
        int last = stream.getAdapter().getItemCount() - 2;
        // Count minus two skips the footer: with three videos the count is 4 and the last video
        // sits at position 2.
        stream.scrollToPosition(last);
        // The last video ending has nothing to snap to, so the toast checked next shows instead.
        player(activity, last).onAutoCompletion();
        assertEquals("没有更多视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenReleasesThePlayer() {
        ActivityController<VideoDetailActivity> controller = open("7003");
        JZVideoPlayerStandard player = player(controller.get(), 0);
        assertSame(player, JZVideoPlayerManager.getCurrentJzvd());
        // Pausing, stopping and destroying releases the player: none is current, and this one is
        // back to NORMAL.
        controller.pause().stop().destroy();
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void reloadedThreadDropsItsRowsUntilTheRepliesArrive() {
        int userId = login("13800000235");
        // Stores a comment and its reply on 7002 only when it has none, so running again against
        // the same server data adds no second pair.
        if (server.comments("7002").isEmpty()) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("newsId", "7002");
            comment.put("content", "好看");
            ApiRequester.post("comment/", comment, null);
            waitUntil(() -> server.comments("7002").size() == 1);
            Map<String, Object> reply = new HashMap<>();
            reply.put("newsId", "7002");
            reply.put("userId", userId);
            reply.put("content", "确实");
            reply.put("state", 1);
            reply.put("toUserId", userId);
            reply.put("id", server.comments("7002").get(0).id);
            ApiRequester.post("comment/reply", reply, null);
            waitUntil(() -> server.comments("7002").size() == 2);
        }
        // A second user opens the thread, so none of the rows are this viewer's own.
        login("13800000236");
        VideoDetailActivity activity = open("7002").get();
        row(activity, 0).findViewById(R.id.news_comment_view).performClick();
        RecyclerView comments = activity.findViewById(R.id.rv_comment_list);
        waitUntil(() -> rowWithText(comments, "好看") != null);
        rowWithText(comments, "好看").findViewById(R.id.rl_comment_wrapper).performClick();
        waitUntil(() -> activity.findViewById(R.id.rl_video_comment_detail) != null);
        RecyclerView thread = activity.findViewById(R.id.rl_video_comment_detail);
        waitUntil(() -> thread.getAdapter().getItemCount() > 2 && rowWithText(thread, "好看") != null);
        // The thread's row count before the reload, compared afterwards to show that no rows were
        // added twice.
        int rows = thread.getAdapter().getItemCount();

        VideoCommentFragment fragment = (VideoCommentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_video_comment_detail);
        synchronized (server) {
            // Reloads the same comment, read from the fragment's private field; the check that the
            // head row is gone runs while the test holds the server's lock.
            fragment.loadComment(ReflectionHelpers.getField(fragment, "comment"));
            assertNull(rowWithText(thread, "好看"));
        }
        // Once the replies arrive, the head row is back and the count is unchanged, so the reload
        // replaced the rows instead of adding to them.
        waitUntil(() -> rowWithText(thread, "好看") != null);
        assertEquals(rows, thread.getAdapter().getItemCount());
    }

    @Test
    public void videoThatFailsToLoadSaysSo() {
        Navigator.openVideoDetail(RuntimeEnvironment.getApplication(), "7999", 1, null);
        Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // An id whose stream fails to load ends in the load-failure toast.
        waitUntil(() -> "视频加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentCountReachesTheTappedListRowAfterItScrolledAway() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = VideoFragmentTest.openVideoTab(main);
        View tapped = list.getChildAt(0);
        tapped.findViewById(R.id.video_ll).performClick();
        // Scrolls far enough that the tapped row's view is rebound to another adapter position.
        list.scrollBy(0, 10000);
        settle();
        assertTrue(list.getChildViewHolder(tapped).getAdapterPosition() != 0);
        // The new count arrives after the view has moved and must land on position 0 once it is
        // back, not on whatever the tapped view shows now.
        EventBus.publish("COMMENT_NUM", new Object[]{42, true});
        list.scrollToPosition(0);
        settle();
        assertEquals("42", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.video_comment_count)).getText().toString());
    }
}
