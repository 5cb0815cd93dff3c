/*
 * Static helpers for pixel sizes and window styling. Conversions use the density of the context
 * that AppUtils.getContext returns. Display sizes come from the WindowManager, and framework
 * dimensions are looked up by resource name. Every status-bar styling entry point, whatever its
 * name, ends in initStatusBar. fitStatusBar adds layout under the bar plus padding, and
 * enterFullScreen alone hides the bar.
 */
package com.valvaria.aldnews.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizes of the screen and the styling of the status bar.
 */
public class ScreenUtils {

    /**
     * dp to px at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        // Rounds rather than truncates: 4 dp at density 2.75 is 11 px, and 1 dp at density 0.75 is
        // 1 px.
        return Math.round(dp * AppUtils.getContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * Width (x) and height (y) of the display in px.
     */
    public static Point getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize reports the area usable by apps, which can leave out the navigation bar;
        // getScreenHeight uses real metrics instead.
        manager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    /**
     * The full height of the display, navigation bar included.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the system bars too, so the result can exceed the y of
        // getScreenSize.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources resources = context.getResources();
        // Looks the framework's own dimension up by name in the android package. An identifier of
        // 0 means the name is unknown, and 0 px is returned.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Dims the window behind a popup: 1 is clear.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The window only picks up the changed alpha when the attributes are set back.
        activity.getWindow().setAttributes(params);
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        setWindowAlpha(activity, alpha);
    }

    /**
     * Transparent status bar with dark icons; the content stays below it.
     */
    public static void initStatusBar(Context context) {
        // Setting the status bar colour needs Lollipop, so earlier versions and non-Activity
        // contexts are left untouched.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // setStatusBarColor takes effect only while the translucent flag is cleared and the window
        // draws the system bar backgrounds, hence these two flags first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Dark status-bar icons exist only from Marshmallow on. The flag is OR-ed in so that
        // visibility flags already set stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void initWindow(Context context) {
        initStatusBar(context);
    }

    public static void initScreen(Context context) {
        initStatusBar(context);
    }

    public static void setupScreen(Context context) {
        initStatusBar(context);
    }

    public static void setupStatusBar(Activity activity) {
        initStatusBar(activity);
    }

    public static void applyWindowStyle(Activity activity) {
        initStatusBar(activity);
    }

    public static void setTransparentStatusBar(Context context) {
        initStatusBar(context);
    }

    public static void setStatusBarTransparent(Activity activity) {
        initStatusBar(activity);
    }

    /**
     * Despite the name, this only styles the status bar like the other aliases; enterFullScreen is
     * what hides it.
     */
    public static void setFullScreen(Context context) {
        initStatusBar(context);
    }

    /**
     * Hides the status bar, for the full-screen image viewer.
     */
    public static void enterFullScreen(Context context) {
        // The flag is only added here, so the bar stays hidden until FLAG_FULLSCREEN is cleared.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Lays the window out under the status bar and gives view a top padding of the bar's height
     * (a view of fixed height grows by as much), so view's content starts below the bar.
     */
    public static void fitStatusBar(Activity activity, View view) {
        initStatusBar(activity);
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the transparent bar, and LAYOUT_STABLE
        // keeps the insets steady when the bars show or hide. The padding below then pushes view's
        // own content back down.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int statusBarHeight = getSystemDimen(activity, "status_bar_height");
        // Padding is added to what view already has, so calling this twice on one view adds the
        // bar height twice. With a 72 px bar and 8 px of top padding, the result is 80 px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only an exact height grows: a height of 150 px becomes 222 px with a 72 px bar.
        // MATCH_PARENT and WRAP_CONTENT are negative and left alone; WRAP_CONTENT grows through
        // the padding anyway.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
    }

    public static void setStatusBarPadding(Activity activity, View view) {
        fitStatusBar(activity, view);
    }
}
