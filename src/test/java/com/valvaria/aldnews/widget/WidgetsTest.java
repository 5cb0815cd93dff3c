/*
 * Exercises three widgets in a bare Robolectric activity: how UCCircleView routes touches, how
 * PersonHeadView measures under an unspecified height, and the smooth-scroll speeds of
 * ScrollSpeedLinearLayoutManger. Touches are sent as synthetic events through dispatchTouchEvent.
 * The scroll test captures the scrollers instead of running them and compares the durations they
 * compute.
 */
package com.valvaria.aldnews.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * An exact spec makes the view take exactly this size.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Uses a down time of 0 and no meta state; the event is recycled after dispatch because it
        // came from the obtain pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void circleViewPassesAGestureBegunInsideUntilItEnds() {
        UCCircleView shape = new UCCircleView(activity);
        View child = new View(activity);
        child.setClickable(true);
        List<Integer> actions = new ArrayList<>();
        child.setOnTouchListener((v, event) -> {
            actions.add(event.getActionMasked());
            return false;
        });
        shape.addView(child);
        shape.measure(exactly(100), exactly(100));
        shape.layout(0, 0, 100, 100);

        // A down at x 150 lies outside the laid-out 100 by 100 view, so it is expected to be
        // refused and never reach the child.
        assertFalse(touch(shape, MotionEvent.ACTION_DOWN, 150, 50));
        assertTrue(touch(shape, MotionEvent.ACTION_DOWN, 50, 50));
        assertTrue(child.isPressed());
        // Once a gesture has begun inside, the move and the up are expected to reach the child
        // even though they land outside. The up then clears the child's pressed state.
        touch(shape, MotionEvent.ACTION_MOVE, 150, 50);
        touch(shape, MotionEvent.ACTION_UP, 150, 50);

        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), actions);
        assertFalse(child.isPressed());
    }

    @Test
    public void headViewMeasuresInAScrollingListWithNoHeight() {
        PersonHeadView head = new PersonHeadView(activity);
        // A scrolling list measures a wrap-content child with an unspecified spec of size 0.
        head.measure(exactly(400), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Zero is the expected height here; the view must neither fail nor take some outsized
        // height.
        assertEquals(0, head.getMeasuredHeight());
    }

    @Test
    public void fastScrollTakesLessTimeThanNormal() {
        List<LinearSmoothScroller> scrollers = new ArrayList<>();
        // Overriding startSmoothScroll keeps each scroller that smoothScrollToPosition creates
        // without running it. The first one kept is the normal scroller and the second the fast
        // one.
        ScrollSpeedLinearLayoutManger manager = new ScrollSpeedLinearLayoutManger(activity) {
            @Override
            public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
                scrollers.add((LinearSmoothScroller) smoothScroller);
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);

        manager.resetScroll();
        list.smoothScrollToPosition(50);
        manager.setFastScroll();
        list.smoothScrollToPosition(50);

        // calculateTimeForScrolling is not public, so it is called by reflection, with the same
        // 1000-pixel distance for both scrollers.
        int normal = ReflectionHelpers.callInstanceMethod(scrollers.get(0), "calculateTimeForScrolling",
                ClassParameter.from(int.class, 1000));
        int fast = ReflectionHelpers.callInstanceMethod(scrollers.get(1), "calculateTimeForScrolling",
                ClassParameter.from(int.class, 1000));
        assertTrue(fast + " ms against " + normal + " ms", fast < normal);
    }
}
