/*
 * Exercises the search screen: hot words from the home bar, a label tapped on an article, the
 * saved history panel, and paging of results. A screen started by a tap is read from the shadow
 * application and built by Robolectric with that intent, so it starts with the extras the app gave
 * it. History is kept in the user prefs as JSON of SearchHistoryModel, and savedHistory parses it
 * back to check its order and size.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailNormalActivity;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.SearchHistoryModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView list(SearchActivity activity, int id) {
        // Idles the main looper first, so adapter updates and layouts the screen has posted finish
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static List<String> savedHistory() {
        // Parses the JSON string from prefs into the model and gives its data list, whose first
        // entry the tests treat as the newest.
        return new Gson().fromJson(UserPrefs.getSearchHistory(), SearchHistoryModel.class).data;
    }

    /** Waits for the results and gives the title of the first one. */
    private static CharSequence firstTitle(SearchActivity activity) {
        // Waits for more than one adapter item before reading child 0, the first result's row.
        waitUntil(() -> list(activity, R.id.rv_content).getAdapter().getItemCount() > 1);
        return ((TextView) list(activity, R.id.rv_content).getChildAt(0).findViewById(R.id.new_title)).getText();
    }

    @Test
    public void hotWordSearchFromHomeBarHighlightsResults() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted()).setup().get();
        // The recommend list fills with eight hot words; child 2 is the third of them.
        waitUntil(() -> list(search, R.id.rv_recommend).getAdapter().getItemCount() == 8);

        TextView hot = list(search, R.id.rv_recommend).getChildAt(2).findViewById(R.id.tv_hot);
        String word = hot.getText().toString();
        hot.performClick();
        Spanned title = (Spanned) firstTitle(search);
        assertTrue(title.toString().contains(word));
        // The first colour span has to cover exactly the searched word, so the word is highlighted
        // in the title and not only present in it.
        ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(word, title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());
        // A search started from a hot word is saved as the newest history entry.
        assertEquals(word, savedHistory().get(0));
    }

    @Test
    public void articleLabelSearchesAtOnce() {
        // The last argument carries the article's two labels joined by a comma; tapping the first
        // label starts a search for it at once.
        Navigator.openNewsDetailNormal(RuntimeEnvironment.getApplication(), "1007", 0, "马拉松,跑步");
        NewsDetailNormalActivity article =
                Robolectric.buildActivity(NewsDetailNormalActivity.class, nextStarted()).setup().get();
        article.findViewById(R.id.news_detail_label1).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted()).setup().get();

        assertEquals("马拉松", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertTrue(firstTitle(search).toString().contains("马拉松"));
    }

    @Test
    public void historyKeepsTwelveNewestWithoutRepeats() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.et_search);
        // Fourteen submissions of thirteen distinct words, with 词3 again at the end. After 词12
        // there would be thirteen entries, so 词0 drops to keep twelve; 词3 then moves to the front
        // and is not added twice, giving 词3, 词12 down to 词4, then 词2, 词1.
        for (String word : new String[]{"词0", "词1", "词2", "词3", "词4", "词5", "词6", "词7", "词8", "词9",
                "词10", "词11", "词12", "词3"}) {
            edit.setText(word);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        List<String> history = savedHistory();
        assertEquals(12, history.size());
        assertEquals("词3", history.get(0));
        assertEquals("词12", history.get(1));
        assertEquals("词1", history.get(11));

        // A new screen reads the saved history and shows twelve rows; deleting row 0 removes 词3
        // from the prefs, leaving 词12 first and eleven entries.
        SearchActivity reopened = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rows = list(reopened, R.id.rv_history);
        assertEquals(12, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.iv_history_delete).performClick();
        assertEquals("词12", savedHistory().get(0));
        assertEquals(11, savedHistory().size());
    }

    @Test
    public void historyPanelFollowsItsEntries() {
        SearchHistoryModel saved = new SearchHistoryModel();
        saved.data = Collections.singletonList("跑步");
        // One entry is stored before the screen opens, so the panel starts with a row and with the
        // clear link showing.
        UserPrefs.setSearchHistory(new Gson().toJson(saved));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View empty = search.findViewById(R.id.empty_history);
        View clear = search.findViewById(R.id.tv_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Deleting the last entry swaps the list for the empty view and hides clear.
        list(search, R.id.rv_history).getChildAt(0).findViewById(R.id.iv_history_delete).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());

        // The panel shows until the results come.
        EditText edit = search.findViewById(R.id.et_search);
        edit.setText("马拉松");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The submitted word is saved to history at once, so the empty view hides and clear shows
        // again.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
    }

    @Test
    public void nextPageIsOfTheSubmittedWord() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.et_search);
        // Most items have two labels, joined by a comma, so this word has more than one page.
        edit.setText(",");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = list(search, R.id.rv_content);
        // Eleven items after the first page, so scrolling to position 10 asks for the next page.
        waitUntil(() -> results.getAdapter().getItemCount() == 11);

        // The field is changed but not submitted; the next page still has to be of ",", adding ten
        // rows to reach 21.
        edit.setText("马拉松");
        results.scrollToPosition(10);
        waitUntil(() -> results.getAdapter().getItemCount() == 21);
    }
}
