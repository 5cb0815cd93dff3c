/*
 * Starts MainActivity with native graphics so that drawing yields real pixels. It waits until the
 * Home feed list holds more than one item and checks that the Home tab is selected. It then draws
 * the window's decor view into an ARGB bitmap and writes it as a PNG.
 */
package com.valvaria.aldnews.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

    /** Starts the app on the Home feed and writes what the screen shows to target/screenshot.png. */
    @Test
    public void startsOnHomeFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The null checks matter because the list or its adapter may not exist yet on the first
        // polls while the feed is loading.
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.news_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
