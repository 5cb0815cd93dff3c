/*
 * Starts MainActivity and waits for its home channels to fill the tab layout. It then checks that
 * tab titles match the pager adapter's page titles. It also checks that changing the page selects
 * the matching tab and that tapping a tab moves the pager.
 */
package com.valvaria.aldnews.widget.xtablayout;

import android.support.v4.view.ViewPager;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class XTabLayoutTest extends AppTest {

    @Test
    public void homeChannelTabsFollowThePagerAndMoveIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs are filled only after setup, so the test polls until the layout exists and
        // holds at least three tabs.
        waitUntil(() -> activity.findViewById(R.id.tl_tab) != null
                && ((XTabLayout) activity.findViewById(R.id.tl_tab)).getTabCount() > 2);
        XTabLayout tabs = activity.findViewById(R.id.tl_tab);
        ViewPager pager = activity.findViewById(R.id.vp);
        assertEquals(pager.getAdapter().getPageTitle(2), tabs.getTabAt(2).getText());

        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).getTabView().performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
