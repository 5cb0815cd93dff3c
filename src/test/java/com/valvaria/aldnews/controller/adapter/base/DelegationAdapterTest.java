/*
 * Builds a MultiTypeAdapter over four channel beans with view types 255, 0, 255 and 7, backed by a
 * DelegationAdapter holding an edit delegate and a divider delegate. For each position the test
 * checks the reported view type, which layout the created holder inflated, and whether the bean's
 * name was bound.
 */
package com.valvaria.aldnews.controller.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.MultiTypeAdapter;
import com.valvaria.aldnews.controller.adapter.base.channel.ChannelDividerDelegate;
import com.valvaria.aldnews.controller.adapter.base.channel.ChannelEditDelegate;
import com.valvaria.aldnews.model.MenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DelegationAdapterTest {

    @Test
    public void rowsAreMadeAndBoundByTheDelegateOfTheirViewType() {
        List<MenuModel.MenuBean> channels = new ArrayList<>();
        int[] types = {255, 0, 255, 7};
        for (int i = 0; i < types.length; i++) {
            MenuModel.MenuBean bean = new MenuModel.MenuBean();
            bean.name = "频道" + i;
            bean.viewType = types[i];
            channels.add(bean);
        }
        DelegationAdapter<MenuModel.MenuBean, RecyclerView.ViewHolder> delegation = new DelegationAdapter<>();
        delegation.addDelegate(new ChannelEditDelegate(null, null, null));
        delegation.addDelegate(new ChannelDividerDelegate());
        MultiTypeAdapter<MenuModel.MenuBean> adapter = new MultiTypeAdapter<>();
        adapter.setItems(channels);
        adapter.setDelegationAdapter(delegation);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Per position, 255 and 0 are reported as they are and the unclaimed 7 becomes 255. The
        // expected text id shows which layout was inflated: channel_flag_name for type 0,
        // news_channel_text otherwise.
        int[] expectedTypes = {255, 0, 255, 255};
        int[] expectedText = {R.id.news_channel_text, R.id.channel_flag_name, R.id.news_channel_text, R.id.news_channel_text};
        for (int i = 0; i < channels.size(); i++) {
            assertEquals(expectedTypes[i], adapter.getItemViewType(i));
            // The holder is created from the reported type, so position 3 gets a type-255 holder
            // even though its bean says 7.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // A row no delegate claims is made by the fallback type's delegate and left unbound.
            assertEquals(i < 3 ? "频道" + i : "", ((TextView) holder.itemView.findViewById(expectedText[i])).getText().toString());
        }
    }
}
