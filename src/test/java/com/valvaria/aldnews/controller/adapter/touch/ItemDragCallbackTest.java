/*
 * Tests ItemDragCallback on the grid inside a real ChannelPopup, where channels and pages are
 * parallel lists and a view-type-0 bean sits among the channels. The first test checks which cells
 * may be dragged. It also checks that moves swap channels and pages together, and only among the
 * collected cells after the first. The second test replays a drag, a removal through
 * toggleChannel, and a press released in place. It checks that the removed channel stays
 * uncollected.
 */
package com.valvaria.aldnews.controller.adapter.touch;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.controller.fragment.NewsListFragment;
import com.valvaria.aldnews.controller.popup.ChannelPopup;
import com.valvaria.aldnews.model.MenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ItemDragCallbackTest {

    private RecyclerView list;

    /**
     * Lays the list out at 320x480 before every lookup, so each holder matches the list's current
     * order.
     */
    private RecyclerView.ViewHolder cell(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void dragMovesChannelsAndPagesTogetherWithinTheCollectedOnesAfterTheFirst() {
        List<MenuModel.MenuBean> channels = new ArrayList<>();
        List<BaseFragment> pages = new ArrayList<>();
        String[] names = {"要闻", "体育", "科技", "推荐频道", "财经"};
        for (int i = 0; i < names.length; i++) {
            MenuModel.MenuBean bean = new MenuModel.MenuBean();
            bean.name = names[i];
            // Positions 0 to 2 are collected. Position 3 is view type 0, and position 4 is an
            // uncollected channel of type 255.
            bean.isCollected = i < 3;
            bean.viewType = i == 3 ? 0 : 255;
            channels.add(bean);
            pages.add(new NewsListFragment());
        }
        // This copy of the starting page order lets the test check that pages moved as the same
        // instances as their channels.
        List<BaseFragment> before = new ArrayList<>(pages);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelPopup popup = new ChannelPopup(activity, channels, pages, null);
        list = popup.getContentView().findViewById(R.id.news_self_list);
        // The callback gets the popup's own lists and adapter, so its moves show in both.
        ItemDragCallback drag = new ItemDragCallback(channels, pages, list.getAdapter());

        // Until edit mode is switched on through the popup, every cell reports 0. Afterwards the
        // first cell and the uncollected last cell still do.
        assertEquals(0, drag.getMovementFlags(list, cell(1)));
        popup.setEditMode(true);
        assertEquals(0, drag.getMovementFlags(list, cell(0)));
        assertEquals(0, drag.getMovementFlags(list, cell(4)));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0), drag.getMovementFlags(list, cell(1)));

        // Trace: 1 to 2 swaps the second and third channels. The moves 2 to 4, onto an uncollected
        // cell, and 1 to 0, onto the first cell, must change nothing. Position 1 ends with the
        // third original channel and position 2 with the second.
        drag.onMove(list, cell(1), cell(2));
        drag.onMove(list, cell(2), cell(4));
        drag.onMove(list, cell(1), cell(0));
        assertEquals("科技", channels.get(1).name);
        assertEquals("体育", channels.get(2).name);
        // The pages were swapped in step with the channels, as the same instances.
        assertSame(before.get(2), pages.get(1));
        assertSame(before.get(1), pages.get(2));
    }

    @Test
    public void pressReleasedWithoutAMoveLeavesTheLastDraggedChannelAsItIs() {
        List<MenuModel.MenuBean> channels = new ArrayList<>();
        List<BaseFragment> pages = new ArrayList<>();
        String[] names = {"要闻", "体育", "科技", "财经", "推荐频道"};
        for (int i = 0; i < names.length; i++) {
            MenuModel.MenuBean bean = new MenuModel.MenuBean();
            bean.name = names[i];
            bean.isCollected = i < 4;
            bean.viewType = i == 4 ? 0 : 255;
            channels.add(bean);
            pages.add(new NewsListFragment());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelPopup popup = new ChannelPopup(activity, channels, pages, null);
        list = popup.getContentView().findViewById(R.id.news_self_list);
        ItemDragCallback drag = new ItemDragCallback(channels, pages, list.getAdapter());
        popup.setEditMode(true);
        MenuModel.MenuBean sports = channels.get(1);

        // Calling onSelectedChanged with the drag state and then the idle state reproduces what
        // ItemTouchHelper calls when a drag starts and is released.
        drag.onSelectedChanged(cell(1), ItemTouchHelper.ACTION_STATE_DRAG);
        drag.getMovementFlags(list, cell(1));
        drag.onMove(list, cell(1), cell(2));
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        // The dragged channel is then tapped off, and another is pressed and let go where it is.
        popup.toggleChannel(sports);
        drag.onSelectedChanged(cell(1), ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        // After the second press is released without a move, the channel removed after the first
        // drag must still be uncollected.
        assertFalse(sports.isCollected);
    }
}
