/*
 * Checks the personal-info screen opened from the Me tab, covering an avatar taken from the album
 * or the camera and a change of nickname. Each flow taps the screen first and then works inside
 * the latest popup window, read from the shadow application. The picker's answer is given through
 * the shadow activity's receiveResult. Each test then waits until the server and the user prefs
 * agree.
 */
package com.valvaria.aldnews.controller.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.UserPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends MeTest {

    /**
     * Gives the most recently shown popup, so it has to be called after the tap that shows the
     * popup wanted.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Writes a photo of 1600 x 1200 into the file. */
    private static void photo(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A PNG at quality 100 keeps the full 1600-pixel width, so any shrinking seen later
            // was done by the app.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the profile from the Me tab, taps the avatar and then the source, and gives the screen. */
    private static PersonalInfoActivity chooseAvatarSource(int sourceId, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        PersonalInfoActivity activity = openFromMe(R.id.tv_nick_name);
        activity.findViewById(R.id.rl_avatar).performClick();
        popup().getContentView().findViewById(sourceId).performClick();
        return activity;
    }

    @Test
    public void avatarFromAlbumIsCompressedAndUploaded() throws Exception {
        int userId = login("13800000034");
        PersonalInfoActivity activity = chooseAvatarSource(R.id.tv_album, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Choosing the album starts a GET_CONTENT request for a result, which the test answers
        // with a file URI of its own photo.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(activity.getCacheDir(), "picked.png");
        photo(image);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The server's avatar first turns into an uploaded media path; the next wait makes the
        // prefs hold that same URL.
        waitUntil(() -> server.user(userId).avatar.contains("/media/upload/"));
        waitUntil(() -> server.user(userId).avatar.equals(UserPrefs.getAvatar()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decodes only the bounds of the image at the stored URL. A width from 1 to 640 shows that
        // the 1600-wide photo was scaled down before upload.
        try (InputStream in = new URL(UserPrefs.getAvatar()).openStream()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth > 0 && bounds.outWidth <= 640);
        assertEquals(activity.getString(R.string.nick_avatar_modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromCameraIsUploaded() throws Exception {
        int userId = login("13800000134");
        PersonalInfoActivity activity = chooseAvatarSource(R.id.tv_camera, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A camera writes to the EXTRA_OUTPUT location, so the test puts the photo at that path
        // and returns no data intent.
        photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        waitUntil(() -> server.user(userId).avatar.contains("/media/upload/"));
        waitUntil(() -> server.user(userId).avatar.equals(UserPrefs.getAvatar()));
    }

    @Test
    public void nicknameIsCheckedThenSaved() {
        int userId = login("13800000035");
        PersonalInfoActivity activity = openFromMe(R.id.tv_nick_name);
        activity.findViewById(R.id.rl_nickname).performClick();
        PopupWindow popup = popup();
        ((EditText) popup.getContentView().findViewById(R.id.et_nick_name)).setText("晨跑的猫");
        popup.getContentView().findViewById(R.id.tv_save).performClick();

        // Waits for the server's nickname and then for the popup to close; after that, the screen
        // label and the prefs are read.
        waitUntil(() -> "晨跑的猫".equals(server.user(userId).nickname));
        waitUntil(() -> !popup.isShowing());
        assertEquals("晨跑的猫", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("晨跑的猫", UserPrefs.getNickName());
    }

    /** A name shorter than two characters is refused before asking; a taken one by the server. */
    @Test
    public void nicknameTooShortOrTakenIsRefused() {
        login("13800000135");
        // The first login's nickname becomes the name that is already taken; the second login is a
        // different user who tries to use it.
        String taken = UserPrefs.getNickName();
        int userId = login("13800000235");
        PersonalInfoActivity activity = openFromMe(R.id.tv_nick_name);
        activity.findViewById(R.id.rl_nickname).performClick();
        View view = popup().getContentView();

        ((EditText) view.findViewById(R.id.et_nick_name)).setText(" 猫 ");
        // " 猫 " is three characters but one without its spaces, and it is refused with a toast at
        // once, with no wait.
        view.findViewById(R.id.tv_save).performClick();
        assertEquals(activity.getString(R.string.nick_name_less), ShadowToast.getTextOfLatestToast());

        ((EditText) view.findViewById(R.id.et_nick_name)).setText(taken);
        view.findViewById(R.id.tv_save).performClick();
        // A taken name needs the server's answer, hence the wait; the name is not saved, and the
        // popup stays open for another try.
        waitUntil(() -> activity.getString(R.string.nick_check_name_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.equals(server.user(userId).nickname));
        assertTrue(popup().isShowing());
    }
}
