/*
 * Static helpers shared by the Home tests, built on AppTest's server and `waitUntil`. They start
 * MainActivity, then locate the page on screen through the ViewPager with id `vp` and its current
 * item. From that page they reach its news list, count rows without the footer and read titles.
 * All lookups tolerate views that do not exist yet, so they can be polled inside `waitUntil` from
 * the moment the activity is built.
 */
package com.valvaria.aldnews.controller.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app on Home and reads the channel page that is shown. */
abstract class HomeTest extends AppTest {

    /** Starts the app and waits for the first page of the Home feed. */
    static MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> rows(shownList(activity)) > 0);
        return activity;
    }

    static Fragment shownPage(MainActivity activity) {
        // The callers rely on the adapter's item at the current position being the page whose view
        // is on screen.
        ViewPager pager = activity.findViewById(R.id.vp);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The list of the channel shown, or null while its page is not built. */
    static RecyclerView shownList(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vp);
        // Guarding the pager and its adapter lets waits poll before the Home section has built
        // them.
        Fragment page = pager == null || pager.getAdapter() == null ? null : shownPage(activity);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.news_list_view);
    }

    /** The news rows of a feed, without its footer. */
    static int rows(RecyclerView list) {
        // Returning -1 for a missing list keeps waits such as `rows(...) > 0` false. For example,
        // eleven adapter items are ten news rows plus the footer.
        return list == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    static TextView title(RecyclerView list, int position) {
        // Scrolling and then running the looper for 50 ms lays the row out. Without this,
        // `findViewHolderForAdapterPosition` could give null for a row off screen.
        list.scrollToPosition(position);
        runFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.new_title);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Runs the main looper while its clock moves on, for animations and timeouts. */
    static void runFor(long millis) {
        // `idleFor` moves the main looper's clock forward and runs what falls due, which a plain
        // `idle` would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
