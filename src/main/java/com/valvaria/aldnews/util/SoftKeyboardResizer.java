/*
 * Resizes an activity's content view so it fits above the soft keyboard. A global layout listener
 * compares the window's visible height with the root view's height. The first layout records the
 * view's natural height, and each later change in visible height either shrinks the view to the
 * visible area or restores that height.
 */
package com.valvaria.aldnews.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int originalHeight;
    private int lastVisibleHeight;

    private boolean firstLayout = true;
    private int statusBarHeight;

    private SoftKeyboardResizer(Activity activity) {

        // The content FrameLayout must already hold a child, so attach after setContentView. The
        // listener registered below keeps this object reachable, so attachTo can drop its
        // reference.
        FrameLayout frameLayout = activity
                .findViewById(android.R.id.content);
        contentView = frameLayout.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            originalHeight = contentView.getHeight();
                            firstLayout = false;
                        }

                        adjustForKeyboard();
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attachTo(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight();

        // The requestLayout below triggers another layout, which sees the same visible height and
        // stops here instead of looping.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        int rootHeight = contentView.getRootView().getHeight();

        int heightDiff = rootHeight - visibleHeight;

        // more than a quarter of the screen hidden: treat the keyboard as shown
        if (heightDiff > rootHeight / 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // E.g. a root of 1920 and visible 1100 give a difference of 820, which is above
                // 480, so the height becomes 1100, plus statusBarHeight from API 19 on.
                contentParams.height = rootHeight - heightDiff + statusBarHeight;
            } else {
                contentParams.height = rootHeight - heightDiff;
            }
        } else {
            contentParams.height = originalHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
