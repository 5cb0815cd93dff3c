/*
 * Drives the favourites, "dynamics" and reading-history screens reached from the Me tab, end to
 * end against the test server. Each test logs in with its own phone number, stores items through
 * the API, opens the screen from the Me tab, and then taps rows, edit mode and the delete bar. It
 * checks both the detail screen that gets started and what the server then holds. Lists show the
 * newest item first and load ten to a page, so a test that stores eleven items reaches a second
 * page at position 10. The failure tests have that request refused once, then tap the footer so
 * the page is asked for again.
 */
package com.valvaria.aldnews.controller.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.detail.ImageTextDetailActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailJokeActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailNormalActivity;
import com.valvaria.aldnews.controller.detail.WebBaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyListsTest extends MeTest {

    /** Eleven items, the oldest first: a full page and one more. */
    private static final String[] ELEVEN = {"1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009",
            "1010", "9001"};

    @Test
    public void collectionsBrowseOpenSelectAndDelete() throws Exception {
        // The user id from this login is what the server's favourites are read by below, so only
        // this test's items are compared.
        int userId = login("13800000036");
        api("POST", "user/favorites", "newsId", "1003");
        api("POST", "user/favorites", "newsId", "2001");
        MyCollectActivity activity = openFromMe(R.id.tv_collect);
        RecyclerView list = activity.findViewById(R.id.rv_content);

        // 2001 was stored last, so it is row 0; outside edit mode, a tap on it starts its
        // image-and-text detail screen with its id.
        row(list, 2, 0).findViewById(R.id.ll_root).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA));

        // After the menu puts the list in edit mode, the same tap selects row 0 instead, so the
        // delete label counts one.
        activity.findViewById(R.id.tv_menu).performClick();
        row(list, 2, 0).findViewById(R.id.ll_root).performClick();
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.tv_delete)).getText().toString());
        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        // Only 1003 is left on the server, in the "1003_0" form its favourites list takes, and the
        // one remaining row shows its title.
        waitUntil(() -> server.favourites(userId).equals(Collections.singletonList("1003_0")));
        waitUntil(() -> ((TextView) row(list, 1, 0).findViewById(R.id.new_title)).getText().toString()
                .startsWith("多地发布寒潮预警"));
    }

    @Test
    public void dynamicsBrowseOpenAndDelete() throws Exception {
        login("13800000037");
        api("POST", "comment", "newsId", "1002", "content", "早就该这样了");
        MyDynamicsActivity activity = openFromMe(R.id.tv_dynamic);
        RecyclerView list = activity.findViewById(R.id.rv_content);

        // Row 0 is the only comment; tapping its title area starts the normal detail screen of the
        // article the comment is on.
        View row = row(list, 1, 0);
        assertEquals("早就该这样了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.findViewById(R.id.ll_title).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailNormalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA));

        // Deleting the only comment removes it from the article on the server, and the list, now
        // empty, shows its empty view.
        row.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil(() -> server.comments("1002").stream().noneMatch(c -> c.content.equals("早就该这样了")));
        waitUntil(() -> activity.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyBrowseOpenSelectAllAndDelete() throws Exception {
        int userId = login("13800000038");
        // Opening an article through the navigator records it in history with no API call; waiting
        // for 1001 to be stored makes 9001, posted next, the newer entry.
        Navigator.openNewsDetailNormal(RuntimeEnvironment.getApplication(), "1001", 0, "");
        started();
        waitUntil(() -> server.history(userId).contains("1001"));
        api("POST", "user/readHis", "newsId", "9001");
        HistoryActivity activity = openFromMe(R.id.rl_history);
        RecyclerView list = activity.findViewById(R.id.rv_content);

        // 9001 is newest, so it is row 0, and tapping it starts the joke detail screen.
        row(list, 2, 0).findViewById(R.id.ll_root).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailJokeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9001", opened.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA));

        activity.findViewById(R.id.tv_menu).performClick();
        // Select-all marks both rows, so the label counts two; confirming clears the server's
        // history and shows the empty view.
        activity.findViewById(R.id.cb_select_all).performClick();
        assertEquals("删除(2)", ((TextView) activity.findViewById(R.id.tv_delete)).getText().toString());
        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil(() -> server.history(userId).isEmpty());
        waitUntil(() -> activity.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    /** In edit mode a tap selects instead of opening; select-all, the count and leaving clear up. */
    @Test
    public void selectionInEditMode() throws Exception {
        login("13800000136");
        for (String id : new String[]{"1004", "1005", "1006"}) {
            api("POST", "user/favorites", "newsId", id);
        }
        MyCollectActivity activity = openFromMe(R.id.tv_collect);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        TextView delete = activity.findViewById(R.id.tv_delete);
        CheckBox all = activity.findViewById(R.id.cb_select_all);
        // Waits for all three rows before entering edit mode, so select-all has three rows to
        // mark.
        row(list, 3, 0);

        activity.findViewById(R.id.tv_menu).performClick();
        // With nothing selected, delete is disabled.
        assertFalse(delete.isEnabled());
        all.performClick();
        assertEquals("删除(3)", delete.getText().toString());
        // Tapping a marked row unmarks it, so three becomes two, and select-all unchecks because
        // not every row is marked any more.
        row(list, 3, 1).findViewById(R.id.ll_root).performClick();
        assertEquals("删除(2)", delete.getText().toString());
        assertFalse(all.isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Leaving edit mode and entering it again drops the selection: the label loses its count
        // and delete is disabled again.
        activity.findViewById(R.id.tv_menu).performClick();
        activity.findViewById(R.id.tv_menu).performClick();
        assertEquals("删除", delete.getText().toString());
        assertFalse(delete.isEnabled());
    }

    /** History comes ten a page: a full page asks for the next one when the end shows, and it is added. */
    @Test
    public void historyPagesByTen() throws Exception {
        RecyclerView list = openedWithEleven("13800000138", "user/readHis", R.id.rl_history)
                .findViewById(R.id.rv_content);
        // Rows 0 to 9 are page one; scrolling to position 10 asks for page two, whose one row is
        // the first item stored.
        list.scrollToPosition(10);
        TextView oldest = row(list, 11, 10).findViewById(R.id.new_title);
        assertTrue(oldest.getText().toString().startsWith("城际高铁新线开通"));
    }

    /** A next page that fails is asked for again when the footer is tapped. */
    @Test
    public void historyAsksAgainForAFailedPage() throws Exception {
        asksAgainForAFailedPage("13800002201", "user/readHis", R.id.rl_history);
    }

    @Test
    public void collectionsAskAgainForAFailedPage() throws Exception {
        asksAgainForAFailedPage("13800002202", "user/favorites", R.id.tv_collect);
    }

    /** Logs in, stores the eleven items through the path, opens the screen from the entry and waits for its first row. */
    private static <T extends Activity> T openedWithEleven(String phone, String path, int entryId) throws Exception {
        login(phone);
        for (String id : ELEVEN) {
            api("POST", path, "newsId", id);
        }
        T activity = openFromMe(entryId);
        // Waiting for row 0 means the first page is on screen before any caller scrolls to the end
        // of it.
        row(activity.findViewById(R.id.rv_content), 1, 0);
        return activity;
    }

    /** Eleven items stored through the path, the screen opened from the entry, its second page refused once. */
    private static void asksAgainForAFailedPage(String phone, String path, int entryId) throws Exception {
        RecyclerView list = openedWithEleven(phone, path, entryId).findViewById(R.id.rv_content);
        // The scroll to position 10 asks for page two while the request is refused; position 10
        // then holds the footer, and tapping it asks again.
        refused(() -> list.scrollToPosition(10));
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The retry succeeds, so position 10 becomes the eleventh row, the first item stored.
        TextView oldest = row(list, 11, 10).findViewById(R.id.new_title);
        assertTrue(oldest.getText().toString().startsWith("城际高铁新线开通"));
    }

    /** The server's pages shift when favourites are deleted; the next page still brings the one they moved up. */
    @Test
    public void collectionsPageOnAfterADeletion() throws Exception {
        login("13800002203");
        // Twenty-one favourites make two full pages of ten and one more item on a third page.
        String[] ids = {"1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "2001",
                "2002", "9001", "9002", "9003", "7001", "7002", "7003", "7004", "8001", "8002"};
        for (String id : ids) {
            api("POST", "user/favorites", "newsId", id);
        }
        MyCollectActivity activity = openFromMe(R.id.tv_collect);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        row(list, 1, 0);
        // Position 10 asks for page two, so twenty rows are loaded before the deletion.
        list.scrollToPosition(10);
        row(list, 11, 10);

        list.scrollToPosition(0);
        // Deleting row 0 leaves 20 items on the server and 19 rows on screen. Asking for page
        // three by page number alone would start at the 21st item, which no longer exists; the
        // first item stored, now 20th, has to come anyway.
        activity.findViewById(R.id.tv_menu).performClick();
        row(list, 1, 0).findViewById(R.id.ll_root).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        // The delete bar hides only once the deletion has been applied, so the scroll below runs
        // on the shortened list.
        waitUntil(() -> activity.findViewById(R.id.ll_delete).getVisibility() == View.GONE);

        list.scrollToPosition(19);
        TextView oldest = row(list, 20, 19).findViewById(R.id.new_title);
        assertTrue(oldest.getText().toString().startsWith("城际高铁新线开通"));
    }

    /** Scrolling back to the top in edit mode leaves pull-to-refresh off, so no reload drops the selection. */
    @Test
    public void noRefreshWhileEditing() throws Exception {
        MyCollectActivity activity = openedWithEleven("13800002204", "user/favorites", R.id.tv_collect);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // One row is selected in edit mode; scrolling down 100 and back up 100 returns the list to
        // the top.
        activity.findViewById(R.id.tv_menu).performClick();
        row(list, 1, 0).findViewById(R.id.ll_root).performClick();

        list.scrollBy(0, 100);
        list.scrollBy(0, -100);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isEnabled());
    }

    @Test
    public void dynamicsAskAgainForAFailedPage() throws Exception {
        login("13800002205");
        // Eleven comments on one article: a page of ten and one more, so the retry is checked on
        // this list too.
        for (int i = 1; i <= 11; i++) {
            api("POST", "comment", "newsId", "1002", "content", "第" + i + "条");
        }
        MyDynamicsActivity activity = openFromMe(R.id.tv_dynamic);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        row(list, 1, 0);

        // Same steps as asksAgainForAFailedPage; only the row count is checked, because every row
        // here is from the same article.
        refused(() -> list.scrollToPosition(10));
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        row(list, 11, 10);
    }
}
