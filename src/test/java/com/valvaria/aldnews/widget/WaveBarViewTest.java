/*
 * Checks that the animator driving WaveBarView runs only while the view is attached to a window.
 * Adding the view to a shown layout starts it, removing the view stops it, and adding it again
 * starts it once more.
 */
package com.valvaria.aldnews.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaveBarViewTest {

    @Test
    public void barsStopWhenTheViewLeavesItsWindowAndStartAgainWhenItIsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        WaveBarView bars = new WaveBarView(activity);
        screen.addView(bars);
        // The animator is private, so it is read by reflection under the field name animator;
        // renaming that field breaks this test.
        ValueAnimator animator = ReflectionHelpers.getField(bars, "animator");
        assertTrue(animator.isStarted());

        screen.removeView(bars);
        assertFalse(animator.isStarted());

        screen.addView(bars);
        assertTrue(animator.isStarted());
    }
}
