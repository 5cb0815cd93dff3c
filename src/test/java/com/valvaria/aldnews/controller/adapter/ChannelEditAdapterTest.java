/*
 * Exercises ChannelEditAdapter in a four-column grid. show() fills the shared channels list with
 * four named beans and hosts the RecyclerView in a plain activity. It wires the adapter to a
 * ChannelPopup whose toggleChannel only records the tapped name in removed. The tests drive the
 * adapter's ChannelMoveCallback directly and click rows. They check the order through names(),
 * removals through removed, and the colours of a rebound row.
 */
package com.valvaria.aldnews.controller.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.popup.ChannelPopup;
import com.valvaria.aldnews.model.MenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChannelEditAdapterTest {

    /**
     * The adapter works on this same list, so names() sees its reorders and removals directly.
     */
    private final List<MenuModel.MenuBean> channels = new ArrayList<>();
    private final List<String> removed = new ArrayList<>();
    private RecyclerView list;

    /**
     * Measures and lays out at 320x480 before every lookup, because holders exist only for
     * laid-out positions and a preceding move may have changed them.
     */
    private RecyclerView.ViewHolder row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (MenuModel.MenuBean bean : channels) {
            names.append(bean.name);
        }
        return names.toString();
    }

    /** Shows the channels, the first one collected when asked, in a grid of four. */
    private ChannelEditAdapter show(boolean firstCollected) {
        for (String name : new String[]{"要闻", "体育", "科技", "财经"}) {
            MenuModel.MenuBean bean = new MenuModel.MenuBean();
            bean.name = name;
            channels.add(bean);
        }
        // Only the first channel's collected flag is set; the other three keep the bean's default.
        channels.get(0).isCollected = firstCollected;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup gets empty page lists and overrides toggleChannel, so a tap is recorded in
        // removed instead of acting on pages.
        ChannelEditAdapter adapter = new ChannelEditAdapter(activity, channels, new ChannelPopup(activity,
                new ArrayList<>(), new ArrayList<>(), null) {
            @Override
            public void toggleChannel(MenuModel.MenuBean bean) {
                removed.add(bean.name);
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return adapter;
    }

    @Test
    public void dragReordersChannelsInEditModeButNeverTheFirst() {
        ChannelEditAdapter adapter = show(false);
        ItemTouchHelper.Callback drag = adapter.new ChannelMoveCallback();
        // These flags allow a drag in all four directions and no swipe; a movable row must report
        // exactly this value.
        int anyWay = ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);

        // Outside edit mode no row can be dragged, and in edit mode the first row still reports 0.
        assertEquals(0, drag.getMovementFlags(list, row(1)));
        adapter.setEditMode(true);
        assertEquals(0, drag.getMovementFlags(list, row(0)));
        assertEquals(anyWay, drag.getMovementFlags(list, row(1)));

        // Trace: moving position 1 to 3 shifts the channels at 2 and 3 up and puts the dragged one
        // last; moving 3 back to 1 restores the order. Moves from or onto position 0 must leave
        // the list unchanged.
        drag.onMove(list, row(1), row(3));
        assertEquals("要闻科技财经体育", names());
        drag.onMove(list, row(3), row(1));
        assertEquals("要闻体育科技财经", names());
        drag.onMove(list, row(2), row(0));
        drag.onMove(list, row(0), row(2));
        assertEquals("要闻体育科技财经", names());
    }

    @Test
    public void tapAfterADragRemovesTheChannelTapped() {
        ChannelEditAdapter adapter = show(false);
        adapter.setEditMode(true);
        // After the second channel is dragged to position 3, tapping row 3 must remove that
        // dragged channel, not the one first bound there.
        adapter.new ChannelMoveCallback().onMove(list, row(1), row(3));
        row(3).itemView.performClick();
        assertEquals("[体育]", removed.toString());
        assertEquals("要闻科技财经", names());
    }

    @Test
    public void collectedFirstChannelStaysAndOnlyItsRowIsGrey() {
        ChannelEditAdapter adapter = show(true);
        adapter.setEditMode(true);
        // In edit mode a tap on a collected first channel is ignored: nothing is recorded and all
        // four channels stay.
        row(0).itemView.performClick();
        assertEquals("[]", removed.toString());
        assertEquals("要闻体育科技财经", names());

        // The row that showed the first channel is bound to another one.
        RecyclerView.ViewHolder first = row(0);
        // Rebinding the holder of position 0 to position 1 mimics reuse. The first channel's
        // styling must not carry over, so the text takes text_normal and the background
        // 0xFFF5F5F5.
        adapter.bindViewHolder((ChannelEditAdapter.ChannelViewHolder) first, 1);
        TextView title = first.itemView.findViewById(R.id.news_channel_text);
        assertEquals(ContextCompat.getColor(list.getContext(), R.color.text_normal), title.getCurrentTextColor());
        assertEquals(0xFFF5F5F5, ((ColorDrawable) title.getBackground()).getColor());
    }
}
