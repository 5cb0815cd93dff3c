/*
 * Holds process-wide static state: the application context set by init, and the single loading
 * dialog. getAndroidId and BitmapUtil.saveBitmap read the stored context, so init must run first.
 * The dialog, login and version helpers use the context passed to them instead. checkLogin reads
 * UserPrefs and opens the login screen through Navigator.
 */
package com.valvaria.aldnews.util;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.controller.login.LoginActivity;
import com.valvaria.aldnews.data.UserPrefs;

/**
 * App-wide helpers. init must run in Application.onCreate, before anything asks for the context.
 */
public class AppUtils {

    /**
     * This is the application context, so holding it statically keeps no activity alive.
     */
    private static Context context;
    /**
     * The dialog now shown, or null. It is shared by showLoading and dismissLoading and is bound
     * to the context of the last showLoading call.
     */
    private static ProgressDialog loadingDialog;

    /**
     * Keeps the application context and starts following the activities for
     * ActivityStackManager.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The device's ANDROID_ID, sent as the "equipment" parameter; "" when the device has none.
     */
    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    /**
     * Shows no toast; the callers do.
     */
    public static boolean checkNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }

    /**
     * A stored user id above 0 means logged in; otherwise the login screen opens.
     */
    public static boolean checkLogin(Context context) {
        if (UserPrefs.getUserId() > 0) {
            return true;
        }
        Navigator.openLogin(context, LoginActivity.FROM_NORMAL);
        return false;
    }

    /**
     * One loading dialog at a time: a new one replaces the one showing.
     */
    public static void showLoading(Context context, String message) {
        dismissLoading();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        // Back presses and outside touches cannot close the dialog; only dismissLoading does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        // isShowing avoids dismissing a dialog that is not on screen. The field is cleared either
        // way, so a second call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package is not found, the result is 0 here and "" for the name,
            // instead of an exception.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
