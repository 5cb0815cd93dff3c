/*
 * Base helpers for the tests of the screens opened from the Me tab, built on AppTest's `server`,
 * `waitUntil` and `started`. `openFromMe` drives the UI to a screen, and `row` waits for list
 * rows. `confirm` taps the positive button on the latest dialog, whichever AlertDialog class built
 * it. `refused` briefly logs the user out to force a server refusal, detected through the
 * "response" log tag. `api` calls the server directly as the user in UserPrefs to set up state
 * before the UI is opened.
 */
package com.valvaria.aldnews.controller.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.data.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests of the Me tab's screens: open a screen through its entry on the Me tab,
 * follow the screen a tap started, reach rows of a list, and make state on the server.
 */
public abstract class MeTest extends AppTest {

    /** Starts the app, goes to the Me tab, taps the entry and gives the screen it opened. */
    protected static <T extends Activity> T openFromMe(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_personal).performClick();
        // Idling lets the Me section's views inflate before the entry is looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entryId).performClick();
        return started();
    }

    /** Waits until the list shows at least the number of rows and gives the view of row position. */
    protected static View row(RecyclerView list, int rows, int position) {
        waitUntil(() -> {
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(rows - 1);
            // The wait needs a laid-out holder at position `rows - 1` whose view type is not
            // Integer.MIN_VALUE. For example, `rows` 11 waits for a real row at position 10.
            return last != null && last.getItemViewType() != Integer.MIN_VALUE;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the step as if logged out, so the server refuses its requests, and waits until the app has had the refusal. */
    protected static void refused(Runnable step) {
        int userId = UserPrefs.getUserId();
        long before = refusals();
        // User id 0 is what makes the server refuse the step's requests.
        UserPrefs.setUserId(0);
        step.run();
        // A refusal is counted from each "errorHandle" line logged under the "response" tag, so
        // the wait ends once the app has handled one.
        waitUntil(() -> refusals() > before);
        // The user id is restored only after the refusal is seen, so requests made later run as
        // that user again.
        UserPrefs.setUserId(userId);
    }

    private static long refusals() {
        return ShadowLog.getLogsForTag("response").stream().filter(log -> log.msg.startsWith("errorHandle")).count();
    }

    /** Calls the server's API as the user logged in now with the names and values, and gives the reply's JSON. */
    protected static String api(String method, String path, String... params) throws IOException {
        StringBuilder query = new StringBuilder();
        // Params alternate name and value, and an odd count throws at `params[i + 1]`. For
        // example, ("id", "5", "content", "a b") gives "?id=5&content=a+b". Names are not encoded.
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path + query)
                .openConnection();
        connection.setRequestMethod(method);
        // The token of whoever UserPrefs holds as logged in makes the call act as that user.
        connection.setRequestProperty("X-Access-Token", UserPrefs.getShowToken());
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter reads the whole body as one token, and an empty body makes
            // `next` throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
