/*
 * Wraps RecyclerViewWithFooter around a plain adapter of fixed-height rows and scrolls it. The
 * tests check when the load-more listener fires, what the footer row shows, and that a footer is
 * added only when the list has rows. The listener only counts its calls in asked. rows sets the
 * adapter's item count, and the footer follows as one extra position.
 */
package com.valvaria.aldnews.widget.recyclerviewWithfooter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewWithFooterTest {

    private RecyclerViewWithFooter list;
    private int rows = 20;
    private int asked;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerViewWithFooter(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // At 100 pixels a row, 20 rows take 2000 pixels against a 480-pixel list, so the
                // footer starts out of view.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadNextPage() {
                asked++;
            }
        });
        activity.setContentView(list);
        scroll(0);
    }

    /**
     * Measures and lays out the list at 320 by 480 before every scroll, then idles the main looper
     * so that work posted during the scroll runs before the test checks anything.
     */
    private void scroll(int dy) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        list.scrollBy(0, dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LinearLayout footer() {
        // The footer sits at position rows, one past the last data row.
        return (LinearLayout) list.getLayoutManager().findViewByPosition(rows);
    }

    @Test
    public void asksForTheNextPageOnceWhenTheFooterComesIntoView() {
        assertEquals(0, asked);
        // Scrolling far down brings the footer into view and asks for a page once. Moving 50
        // pixels away and back is expected not to ask again while that load is pending.
        scroll(10000);
        scroll(-50);
        scroll(50);
        assertEquals(1, asked);

        // A click on the footer asks again even though a load is pending.
        footer().performClick();
        assertEquals(2, asked);

        // After loadComplete, the next time the footer scrolls into view it asks again.
        list.loadComplete();
        scroll(-300);
        scroll(300);
        assertEquals(3, asked);
    }

    @Test
    public void emptyListAsksNothing() {
        rows = 0;
        list.getAdapter().notifyDataSetChanged();
        scroll(0);
        // With no rows the adapter still reports one item, the footer, yet no page is asked for.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, asked);
    }

    @Test
    public void footerShowsLoadingThenEndTextThenNothing() {
        scroll(10000);
        // 20 rows plus the footer.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, footer().getChildAt(0).getVisibility());
        assertEquals("正在加载…", ((TextView) footer().getChildAt(1)).getText().toString());

        // After setEnd, the progress child is gone and the footer shows the given text. Neither
        // scrolling nor a click asks for a page any more.
        list.setEnd("没有更多了");
        scroll(-300);
        scroll(300);
        assertEquals(View.GONE, footer().getChildAt(0).getVisibility());
        assertEquals("没有更多了", ((TextView) footer().getChildAt(1)).getText().toString());
        footer().performClick();
        assertEquals(1, asked);

        list.hideFooter();
        scroll(0);
        // After hideFooter the count drops back to the 20 data rows.
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
