/*
 * Robolectric tests that start MainActivity against the shared stub `server` and check Home's
 * rules. These are the merge of saved and server channels, paging by ten up to a short page,
 * reloading when the shown tab is tapped, the disk copy used when the first page fails, and
 * replies that land after the activity is destroyed. UserPrefs is seeded before an activity is
 * built, because the menu is read at start. Tests that stop the server restart it on the same port
 * in a `finally`, so later tests still reach it. The helpers come from HomeTest, and the tab
 * readers come from HomeJobsTest.
 */
package com.valvaria.aldnews.controller.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.db.NewsDatabaseManager;
import com.valvaria.aldnews.model.MenuModel;
import com.valvaria.aldnews.widget.xtablayout.XTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules under the Home jobs: the channel merge and its limit, the feed's paging, refresh and kept copy. */
public class HomeRulesTest extends HomeTest {

    /** Saved channels: the main one, 段子, 要闻, then the marker that ends the collected ones. */
    private static final String SAVED = "[{\"name\":\"推荐\"},{\"name\":\"段子\",\"code\":\"910000\"},"
            + "{\"name\":\"要闻\",\"code\":\"110000\"},{\"name\":\"推荐频道\",\"viewType\":0,\"isCollected\":false}]";

    @Test
    public void serverChannelsMergeBelowTheSavedOnes() {
        // The saved menu must be in UserPrefs before the activity is built, or the start would
        // have nothing to restore.
        UserPrefs.setMenu(SAVED);
        MainActivity activity;
        XTabLayout.Tab restored;
        // The server answers nothing while its lock is held, so the saved tabs are built first.
        synchronized (server) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The tab object built from the saved menu is kept so the wait below can tell when the
            // server's answer has rebuilt the tab layout, because index 0 then holds a different
            // Tab.
            restored = ((XTabLayout) activity.findViewById(R.id.tl_tab)).getTabAt(0);
        }
        // The wait needs both the rebuilt tabs and a full first page of ten rows before the tab
        // texts are compared.
        waitUntil(() -> ((XTabLayout) activity.findViewById(R.id.tl_tab)).getTabAt(0) != restored
                && rows(shownList(activity)) == 10);
        // The saved channels keep their order, and the trailing 推荐频道 marker is never turned into a
        // tab.
        assertEquals("推荐 段子 要闻", HomeJobsTest.tabTexts(activity));

        // Opening the channel editor and closing it writes the merged menu back to UserPrefs,
        // which is read next.
        activity.findViewById(R.id.add_menu).performClick();
        PopupWindow popup = latestPopup();
        popup.getContentView().findViewById(R.id.news_channel_edit_close).performClick();
        List<MenuModel.MenuBean> saved = new Gson().fromJson(UserPrefs.getMenu(),
                new TypeToken<List<MenuModel.MenuBean>>() {
                }.getType());
        StringBuilder channels = new StringBuilder();
        for (MenuModel.MenuBean bean : saved) {
            // A collected bean is written with "+" and any other with "-". The expected string
            // shows the server's extra channels appended after the marker as uncollected.
            channels.append(bean.name).append(bean.isCollected ? "+ " : "- ");
        }
        assertEquals("推荐+ 段子+ 要闻+ 推荐频道- 科技- 体育- 图片- 专题- 本地- 视频- ", channels.toString());
    }

    @Test
    public void feedPagesByTenUntilAShortPage() {
        RecyclerView list = shownList(startHome());
        // Position 10 is the footer after the first page, because `rows` leaves the footer out,
        // and reaching it asks for page two.
        list.scrollToPosition(10);
        waitUntil(() -> rows(list) == 20);
        list.scrollToPosition(20);
        // The third page is short, so the count lands above 20 and below 30.
        waitUntil(() -> rows(list) > 20);
        int last = rows(list);
        list.scrollToPosition(last);
        // Half a second on the clock gives any further load time to run. The unchanged count below
        // shows that no fourth page was added.
        runFor(500);
        // `last` equals the row count, so that adapter position is the footer. The footer's second
        // child carries the end-of-feed text.
        ViewGroup footer = (ViewGroup) list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("没有更多新闻了", ((TextView) footer.getChildAt(1)).getText().toString());
        assertEquals(last, rows(list));
        assertTrue(last < 30);
    }

    @Test
    public void tappingTheShownTabReloadsTheFirstPageWithReadItemsGrey() {
        MainActivity activity = startHome();
        RecyclerView list = shownList(activity);
        list.scrollToPosition(10);
        waitUntil(() -> rows(list) == 20);
        // `title` scrolls back to the top so that row 0 has a holder to click.
        title(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the row stores the item in NewsDatabaseManager, which is what later greys it.
        // The wait expects the first row to be item 1001.
        waitUntil(() -> NewsDatabaseManager.getInstance(activity).loadAllNews().stream()
                .anyMatch(item -> "1001".equals(item.dataId)));
        // Scrolling away from the top makes the later check of the first visible position
        // meaningful.
        list.scrollToPosition(15);
        runFor(100);

        // Tapping the tab already shown reloads the feed, so the count falls from 20 back to the
        // ten rows of page one.
        HomeJobsTest.tab(activity, 0).performClick();
        waitUntil(() -> rows(list) == 10);
        runFor(100);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // The read item's title is drawn in the `text_hint` colour after the reload.
        assertEquals(ContextCompat.getColor(activity, R.color.text_hint), title(list, 0).getCurrentTextColor());
    }

    @Test
    public void failedFirstPageShowsTheCopyKeptOnDisk() throws Exception {
        UserPrefs.setMenu(SAVED);
        // The online start fills the first page and leaves the copy on disk that the offline start
        // must show.
        String first = title(shownList(startHome()), 0).getText().toString();
        // The port is kept so the server comes back at the address the app already uses.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Ten rows appear with no server, and they can come only from the kept copy.
            waitUntil(() -> rows(shownList(offline)) == 10);
            assertEquals(first, title(shownList(offline), 0).getText().toString());
        } finally {
            // The restart is in `finally`, so a failed assertion still leaves a running server for
            // later tests.
            server = StubServer.start(port);
        }
    }

    @Test
    public void channelsFailingOnTheFirstStartLeaveTheMainFeedToRefresh() throws Exception {
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The wait ends once the page exists and its refresh indicator has stopped, meaning
            // the failed load is finished.
            waitUntil(() -> shownList(activity) != null && !((SwipeRefreshLayout) shownPage(activity).getView()
                    .findViewById(R.id.refresh_view)).isRefreshing());
        } finally {
            server = StubServer.start(port);
        }
        // Only the main channel is left as a tab when the channel list fails.
        assertEquals("推荐", HomeJobsTest.tabTexts(activity));
        ((NewsListFragment) shownPage(activity)).onRefresh();
        // The server is back by now, so a pull to refresh fills the main feed with ten rows.
        waitUntil(() -> rows(shownList(activity)) == 10);
    }

    @Test
    public void shortPageArrivingAfterTheAppClosedIsTakenQuietly() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        waitUntil(() -> rows(shownList(activity)) > 0);
        // Tab 2 is a channel whose feed has three items, which is a short page.
        HomeJobsTest.tab(activity, 2).performClick();
        waitUntil(() -> rows(shownList(activity)) == 3);
        NewsListFragment page = (NewsListFragment) shownPage(activity);
        SwipeRefreshLayout refresh = page.getView().findViewById(R.id.refresh_view);
        // Anything recorded here fails the last assertion, which expects an empty list.
        List<Throwable> crashes = recordCrashes();
        // The server answers under its lock, so the page comes after the app has closed.
        synchronized (server) {
            page.onRefresh();
            // The destroy happens while the server is held, so the refresh reply can only arrive
            // afterwards.
            app.pause().stop().destroy();
        }
        // The indicator stops once the late reply has been handled, which is the point at which
        // crashes would have been recorded.
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals("[]", crashes.toString());
    }
}
