/*
 * Builds a real ChannelPopup over three collected channels, each paired with a NewsListFragment
 * page, and lays out its news_self_list grid at 320x480. It then rebinds the holder of position 0
 * to position 1. The rebound cell must drop the first channel's look and show the text_normal
 * colour with the 0xFFF5F5F5 background.
 */
package com.valvaria.aldnews.controller.adapter.base.channel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class ChannelEditDelegateTest {

    @Test
    public void onlyTheCollectedFirstChannelIsGrey() {
        List<MenuModel.MenuBean> channels = new ArrayList<>();
        List<BaseFragment> pages = new ArrayList<>();
        for (String name : new String[]{"推荐", "要闻", "体育"}) {
            MenuModel.MenuBean bean = new MenuModel.MenuBean();
            bean.name = name;
            bean.isCollected = true;
            channels.add(bean);
            // Pages parallel channels one to one, because the popup is given both lists.
            pages.add(new NewsListFragment());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new ChannelPopup(activity, channels, pages, null).getContentView()
                .findViewById(R.id.news_self_list);
        // Measuring and laying out creates the holders; before that,
        // findViewHolderForAdapterPosition has nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 480);

        // The cell that showed the first channel is bound to another one, as when it is reused.
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        grid.getAdapter().bindViewHolder(first, 1);
        TextView name = first.itemView.findViewById(R.id.news_channel_text);
        // Both the text colour and the background are checked, so neither part of the first
        // channel's styling may remain after the rebind.
        assertEquals(ContextCompat.getColor(activity, R.color.text_normal), name.getCurrentTextColor());
        assertEquals(0xFFF5F5F5, ((ColorDrawable) name.getBackground()).getColor());
    }
}
