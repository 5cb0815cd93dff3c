package com.valvaria.aldnews.controller;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.news_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());
    }
}
