/*
 * Covers the settings screen opened from the Me tab: the bullet-comment switch, cache clearing,
 * the version check against the test server, and sending feedback. Each setting is followed to
 * where it shows: the article page's JavaScript bridge, the cache size label, a started download,
 * or the server's stored feedback. Tests that change the server's version set it back in a finally
 * block, so the tests after them see version 1 again.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.detail.NewsDetailNormalActivity;
import com.valvaria.aldnews.util.cache.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends MeTest {

    @Test
    public void bulletCommentSettingReachesTheArticlePage() throws Exception {
        SettingActivity activity = openFromMe(R.id.rl_setting);
        // The switch starts on; this tap turns it off before the article opens.
        assertTrue(((Switch) activity.findViewById(R.id.switch_barrage)).isChecked());
        activity.findViewById(R.id.switch_barrage).performClick();

        Navigator.openNewsDetailNormal(activity, "1001", 0, "");
        NewsDetailNormalActivity article = started();
        // Takes the object the article's WebView exposes to JavaScript as "AldNewsAndroid"; false
        // from its getBulletScreenFlag shows that the switch reached the page.
        Object bridge = shadowOf((WebView) article.findViewById(R.id.wb_news_content)).getJavascriptInterface("AldNewsAndroid");
        Method flag = bridge.getClass().getMethod("getBulletScreenFlag");
        // Lets reflection call the public method even when the bridge's own class is not public.
        flag.setAccessible(true);
        assertEquals(false, flag.invoke(bridge));
    }

    @Test
    public void clearCache() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building the main screen fills the disk cache, so the settings screen opens with a size
        // that is not "0B".
        waitUntil(() -> CacheManager.getDiskCache().getSize() > 0);
        SettingActivity activity = openFromMe(R.id.rl_setting);
        assertFalse("0B".equals(((TextView) activity.findViewById(R.id.tv_cache)).getText().toString()));

        activity.findViewById(R.id.rl_cache).performClick();
        // Clearing happens only after the dialog is confirmed; then the success toast shows and
        // the label reads "0B".
        confirm();
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", ((TextView) activity.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void newVersionOpensItsDownload() {
        // With version code 2 on the server, the check shows an update dialog; confirming it
        // starts ACTION_VIEW on the APK's URL.
        server.setVersion(2, "1.1", "修复问题");
        try {
            SettingActivity activity = openFromMe(R.id.rl_setting);
            activity.findViewById(R.id.rl_version).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            confirm();
            Intent download = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.baseUrl() + "media/app.apk", download.getDataString());
        } finally {
            server.setVersion(1, "1.0", "当前已是最新版本");
        }
    }

    @Test
    public void installedVersionIsNotOfferedAgain() {
        server.setVersion(2, "1.1", "修复问题");
        try {
            SettingActivity activity = openFromMe(R.id.rl_setting);
            // Raises the installed versionCode to the server's 2, so the server has nothing newer
            // to offer.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
            activity.findViewById(R.id.rl_version).performClick();
            // Waits for either outcome, then requires that no dialog appeared and that the
            // up-to-date toast did.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getTextOfLatestToast() != null);
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(activity.getString(R.string.version_lasted), ShadowToast.getTextOfLatestToast());
        } finally {
            server.setVersion(1, "1.0", "当前已是最新版本");
        }
    }

    @Test
    public void sendFeedback() {
        SettingActivity settings = openFromMe(R.id.rl_setting);
        settings.findViewById(R.id.rl_feedback).performClick();
        FeedbackActivity activity = started();
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        activity.findViewById(R.id.tv_send).performClick();

        // The screen finishes once the send succeeds; the server keeps the text under the key
        // "context".
        waitUntil(activity::isFinishing);
        assertTrue(server.feedback().stream().anyMatch(f -> f.get("context").equals("希望增加夜间模式")));
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
