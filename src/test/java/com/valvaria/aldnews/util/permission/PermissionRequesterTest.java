/*
 * Drives the avatar sheet of PersonalInfoActivity under Robolectric. Choosing the album must first
 * start PermissionShadowActivity. A partial denial must then show a dialog: its positive button
 * opens the app's details settings, and its negative button shows a failure toast and opens
 * nothing. Once both storage permissions are granted, the album picker must open at once and the
 * sheet must close. A second test checks the callback form of PermissionDialog on its own.
 */
package com.valvaria.aldnews.util.permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.personal.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album entry of the avatar sheet asks for the storage permissions first. */
public class PermissionRequesterTest extends AppTest {

    private PersonalInfoActivity profile;

    /**
     * Each call takes the next started intent off the application's queue, so it consumes that
     * intent; null means nothing else was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the album entry and gives the first screen it opens. */
    private Intent pickAlbum() {
        profile.findViewById(R.id.rl_avatar).performClick();
        // The avatar tap shows the sheet as a popup window, so the album entry is looked up in the
        // latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        return nextStarted();
    }

    /** Answers the permission request with WRITE granted and READ denied, and gives the dialog. */
    private AlertDialog denyRead() {
        Intent request = pickAlbum();
        // While a permission is missing, the first screen started is the permission activity, not
        // a picker.
        assertEquals(PermissionShadowActivity.class.getName(), request.getComponent().getClassName());
        PermissionShadowActivity shadowActivity =
                Robolectric.buildActivity(PermissionShadowActivity.class, request).setup().get();
        // Drops the permission screen the shadow activity starts, so that later reads see only
        // what the dialog opens.
        nextStarted(); // the system's permission screen
        // The permissions are taken from the shadow's last request, so the result array lines up
        // with the order in which they were asked for.
        shadowActivity.onRequestPermissionsResult(1, shadowOf(shadowActivity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deniedPermissionLeadsToSettingsAndGrantedOneRunsAction() {
        login("13800138010");
        Navigator.toUserInfo(RuntimeEnvironment.getApplication());
        profile = Robolectric.buildActivity(PersonalInfoActivity.class, nextStarted()).setup().get();

        denyRead().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + profile.getPackageName(), settings.getDataString());

        // Each denyRead goes through the album entry again, so this is a new dialog.
        denyRead().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("申请读写文件存储权限失败", ShadowToast.getTextOfLatestToast());
        // The negative button must start nothing, so the intent queue stays empty.
        assertNull(nextStarted());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions held, no permission screen comes first and the album's GET_CONTENT
        // intent is started directly.
        assertEquals(Intent.ACTION_GET_CONTENT, pickAlbum().getAction());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void cancelOfTheDialogWithCallbackRunsTheCallbackAndShowsTheFailure() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda set a flag, because a captured local variable must
        // be effectively final.
        boolean[] failed = {false};
        PermissionDialog.showPermissionDialogWithCallback(activity, "相机", () -> failed[0] = true);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);
        // The failure text is built from the permission name passed in.
        assertEquals("申请相机权限失败", ShadowToast.getTextOfLatestToast());
    }
}
