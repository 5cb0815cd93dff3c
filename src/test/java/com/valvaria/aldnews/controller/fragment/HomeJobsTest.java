/*
 * Robolectric tests of the Home screen, run from MainActivity's start against the stub server.
 * They cover the bottom bar, the channel tabs, the channel editor with taps and drags, feed paging
 * and refresh, routing an item by its type, joke comments, video autoplay, "not interested" and an
 * expired token. Each test starts with startHome(). It then finds the visible page and list
 * through shownPage and shownList and counts rows with rows. The static helpers at the end read
 * the tab texts, find tab and grid-cell views, and simulate a long-press drag with raw
 * MotionEvents. runFor gives a number of milliseconds for delayed and animated work, and waitUntil
 * polls for server replies.
 */
package com.valvaria.aldnews.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.detail.CommentBaseActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailNormalActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailTopicActivity;
import com.valvaria.aldnews.controller.detail.WebBaseActivity;
import com.valvaria.aldnews.controller.login.LoginActivity;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.db.NewsDatabaseManager;
import com.valvaria.aldnews.model.ShareModel;
import com.valvaria.aldnews.widget.LineBreakLayout;
import com.valvaria.aldnews.widget.video.CurrentPlayerHolder;
import com.valvaria.aldnews.widget.video.JZVideoPlayerStandard;
import com.valvaria.aldnews.widget.xtablayout.XTabLayout;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home jobs J1–J7 and J47, from the app's start against the stub server. */
public class HomeJobsTest extends HomeTest {

    @Test
    public void bottomBarSwitchesSections() {
        MainActivity activity = startHome();
        // tabs and sections are parallel arrays, so entry i pairs a bottom tab with the fragment
        // class it must show. Home comes last, so the final wait checks Home's list after the
        // round trip.
        int[] tabs = {R.id.tv_tab_video, R.id.tv_tab_voiced, R.id.tv_tab_personal, R.id.tv_tab_home};
        Class<?>[] sections = {VideoFragment.class, VoicedFragment.class, PersonalFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            runFor(100);
            // Only fragments in fl_content that are visible count. Exactly one must be visible and
            // resumed, so hidden sections cannot pass the check.
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.fl_content && f.isVisible()).collect(Collectors.toList());
            assertTrue(shown.size() == 1 && sections[i].isInstance(shown.get(0)) && shown.get(0).isResumed());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
        // Back on Home, the feed still shows its first page of 10 rows.
        waitUntil(() -> rows(shownList(activity)) == 10);
    }

    @Test
    public void homeLeftBeforeItsChannelsArriveTakesThemAndShowsThemOnReturn() {
        MainActivity activity;
        // The server answers under its own lock, so Home's channels come only after Video is shown.
        synchronized (server) {
            // Building the activity and switching to Video inside the lock completes the switch
            // before any channel reply can be sent.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.tv_tab_video).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        // The channels arrive while Home is hidden, and the wait holds until its tabs are filled.
        waitUntil(() -> !tabTexts(activity).isEmpty());
        activity.findViewById(R.id.tv_tab_home).performClick();
        runFor(100);
        // After returning, the tab layout itself must be visible, not only filled.
        assertTrue(activity.findViewById(R.id.tl_tab).isShown());
        assertEquals("推荐 要闻 科技 体育 图片 专题 本地 视频 段子", tabTexts(activity));
    }

    @Test
    public void channelTabsShowTheServerChannels() {
        MainActivity activity = startHome();
        assertEquals("推荐 要闻 科技 体育 图片 专题 本地 视频 段子", tabTexts(activity));
        // Tab index 2 is "科技" in the order above, and its feed has three rows.
        tab(activity, 2).performClick();
        waitUntil(() -> rows(shownList(activity)) == 3);
        assertEquals("国产大模型发布新版本 中文理解能力再提升", title(shownList(activity), 0).getText().toString());
    }

    /** Opens the channel editor over Home in edit mode and gives the grid of the channels shown as tabs. */
    private static RecyclerView editingChannels(MainActivity activity) {
        activity.findViewById(R.id.add_menu).performClick();
        // The grid is taken from the popup as it opens. The later latestPopup() calls must return
        // the same popup.
        RecyclerView grid = latestPopup().getContentView().findViewById(R.id.news_self_list);
        // The 300 ms let the popup finish opening before the edit control is pressed.
        runFor(300);
        latestPopup().getContentView().findViewById(R.id.news_channel_edit_complete).performClick();
        return grid;
    }

    @Test
    public void channelEditorChangesAndSavesTheTabs() {
        MainActivity activity = startHome();
        RecyclerView grid = editingChannels(activity);
        PopupWindow popup = latestPopup();
        // The taps take 体育 and 专题 off the tabs and then put 体育 back. The second 体育 tap finds the
        // cell at its new place.
        for (String name : new String[]{"体育", "专题", "体育"}) {
            cell(grid, name).performClick();
            // Each tap moves a cell, and the 1000 ms let that move settle before the next lookup
            // by text.
            runFor(1000);
        }
        // Dropping 体育 onto 本地 places it just before 本地, which gives the tab order asserted below.
        drag(grid, cell(grid, "体育"), cell(grid, "本地"));
        popup.getContentView().findViewById(R.id.news_channel_edit_close).performClick();
        runFor(100);
        assertEquals("推荐 要闻 科技 图片 体育 本地 视频 段子", tabTexts(activity));
        // The saved menu lists the shown channels in order, then "推荐频道", then the channels not
        // shown, so 专题 must follow the marker.
        assertTrue(UserPrefs.getMenu().matches(".*体育.*本地.*段子.*推荐频道.*专题.*"));

        activity.findViewById(R.id.add_menu).performClick();
        runFor(300);
        // Outside edit mode a tap on a channel closes the editor and switches to that tab. 科技's
        // feed has 3 rows.
        cell(grid, "科技").performClick();
        runFor(100);
        assertFalse(popup.isShowing());
        waitUntil(() -> rows(shownList(activity)) == 3);
    }

    @Test
    public void channelTappedAfterADragIsTheOneTakenOff() {
        MainActivity activity = startHome();
        RecyclerView grid = editingChannels(activity);
        PopupWindow popup = latestPopup();
        // The cell is looked up by text after the drag, so the tap hits 体育 in its new place, and
        // 体育 is what leaves the tabs.
        drag(grid, cell(grid, "体育"), cell(grid, "科技"));
        cell(grid, "体育").performClick();
        runFor(1000);
        popup.getContentView().findViewById(R.id.news_channel_edit_close).performClick();
        runFor(100);
        assertEquals("推荐 要闻 科技 图片 专题 本地 视频 段子", tabTexts(activity));
    }

    @Test
    public void feedLoadsMorePagesAndRefreshes() {
        MainActivity activity = startHome();
        RecyclerView list = shownList(activity);
        assertEquals(10, rows(list));
        // Position 10 is the eleventh row, just past the first page of 10. Scrolling there loads
        // the second page for 20 rows, and refresh brings the list back to 10.
        list.scrollToPosition(10);
        waitUntil(() -> rows(list) == 20);
        // what the list's pull-to-refresh calls
        ((NewsListFragment) shownPage(activity)).onRefresh();
        waitUntil(() -> rows(list) == 10);
    }

    @Test
    public void openingAnItemRoutesByTypeAndMarksItRead() {
        MainActivity activity = startHome();
        RecyclerView list = shownList(activity);
        TextView first = title(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailNormalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA));
        // The title turns to the hint colour right away on the click, as the mark of a read item.
        assertEquals(ContextCompat.getColor(activity, R.color.text_hint), first.getCurrentTextColor());
        // The read item is saved to the database asynchronously, hence the wait.
        waitUntil(() -> NewsDatabaseManager.getInstance(activity).loadAllNews().stream()
                .anyMatch(item -> "1001".equals(item.dataId)));

        // Tab index 5 is 专题. Its one row routes to the topic screen.
        tab(activity, 5).performClick();
        waitUntil(() -> rows(shownList(activity)) == 1);
        title(shownList(activity), 0);
        shownList(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailTopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA));
    }

    @Test
    public void jokeCommentsShareTheJokeTapped() {
        MainActivity activity = startHome();
        // Tab index 8 is 段子, with three jokes.
        tab(activity, 8).performClick();
        waitUntil(() -> rows(shownList(activity)) == 3);
        RecyclerView list = shownList(activity);
        title(list, 1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_comment_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ShareModel share = (ShareModel) next.getSerializableExtra(CommentBaseActivity.SHARE_MODEL);
        // The share URL is SHARE_HEAD + "10/" + the id from the Intent, so joke 9001 would give
        // SHARE_HEAD + "10/9001". Type 10 is the joke type, as in the joke screen test.
        assertEquals(ShareModel.SHARE_HEAD + "10/" + next.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA), share.url);
    }

    @Test
    public void videoListGoesOnToTheNextVideo() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network is reported before Home starts, so the video page
        // sees that connection from its first load.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity activity = startHome();
        // Tab index 7 is 视频.
        tab(activity, 7).performClick();
        RecyclerView list = shownPage(activity).getView().findViewById(R.id.videos_recyclerview);
        // More than two rows are needed so that row 1 has a player to move on to.
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        // The 100 ms let the rows bind, so the view holders at positions 0 and 1 exist.
        runFor(100);
        JZVideoPlayerStandard first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_jz);
        first.startButton.performClick();
        assertSame(first, CurrentPlayerHolder.getCurrentPlayer());

        // onAutoCompletion stands for the end of playback. The 2000 ms give the list time to start
        // row 1's player.
        first.onAutoCompletion();
        runFor(2000);
        assertSame(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_jz),
                CurrentPlayerHolder.getCurrentPlayer());
    }

    @Test
    public void notInterestedRemovesTheRowAndTellsTheServer() {
        MainActivity activity = startHome();
        // Tab index 6 is 本地, with two rows.
        tab(activity, 6).performClick();
        waitUntil(() -> rows(shownList(activity)) == 2);
        RecyclerView list = shownList(activity);
        title(list, 1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_close).performClick();
        PopupWindow popup = latestPopup();
        LineBreakLayout labels = popup.getContentView().findViewById(R.id.label_view);
        // Child 1 of the label layout is the second reason, "不想看：咖啡".
        TextView label = (TextView) labels.getChildAt(1);
        assertEquals("不想看：咖啡", label.getText().toString());
        label.performClick();
        assertFalse(popup.isShowing());
        // The row leaves the list at once, before the server is told. The server's record of the
        // reason is then awaited separately.
        assertEquals(1, rows(list));
        waitUntil(() -> server.dislikes().stream()
                .anyMatch(d -> "1010".equals(d.get("newsId")) && "不想看：咖啡".equals(d.get("why"))));
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() {
        login("13800000047");
        // A junk token makes the server reject the next request that carries it.
        UserPrefs.setShowToken("junk");
        MainActivity activity = startHome();
        // The loop drains every screen started so far, so the next Intent read is the one the
        // token failure starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the screens opened so far
        }
        // Opening the personal section sends a request with the junk token.
        activity.findViewById(R.id.tv_tab_personal).performClick();
        // A user id of 0 shows that the stored login was cleared.
        waitUntil(() -> UserPrefs.getUserId() == 0);
        assertEquals(activity.getString(R.string.login_token_filed), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    static String tabTexts(MainActivity activity) {
        XTabLayout tabs = activity.findViewById(R.id.tl_tab);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab texts are joined by single spaces, with none before the first, for example "推荐
            // 要闻 …".
            texts.append(i == 0 ? "" : " ").append(tabs.getTabAt(i).getText());
        }
        return texts.toString();
    }

    static View tab(MainActivity activity, int position) {
        // position is a tab index. The tab's view is returned so the test can click it.
        return ((XTabLayout) activity.findViewById(R.id.tl_tab)).getTabAt(position).getTabView();
    }

    static View cell(RecyclerView grid, String name) {
        // Only children currently laid out are searched. A cell that is scrolled out of view is
        // not found and ends in the AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.news_channel_text);
            // contentEquals compares against the CharSequence without converting it first.
            if (text != null && name.contentEquals(text.getText())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no channel " + name);
    }

    /** Long-presses one cell and moves the finger onto another. */
    static void drag(RecyclerView grid, View from, View to) {
        // The drag starts at the centre of the from cell, in the grid's coordinates.
        float x = from.getX() + from.getWidth() / 2f;
        float y = from.getY() + from.getHeight() / 2f;
        // The offset overshoots by 10 px in the direction of travel, so the finger ends inside the
        // target. From x 0 to x 200 gives dx 210. Cells in the same column give signum 0 and no
        // overshoot.
        float dx = to.getX() - from.getX() + Math.signum(to.getX() - from.getX()) * 10;
        float dy = to.getY() - from.getY() + Math.signum(to.getY() - from.getY()) * 10;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout is what starts the drag.
        runFor(ViewConfiguration.getLongPressTimeout() + 100);
        // The move is cut into 10 equal steps, and step 10 reaches the full offset.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            runFor(50);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        // The pause after release lets the drop settle before the caller reads the grid.
        runFor(1000);
    }
}
