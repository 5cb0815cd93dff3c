/*
 * Drives the Me tab of MainActivity against the shared stub server from AppTest. The tests cover
 * phone login with a verification code, platform login through a stubbed share API account,
 * refreshing the profile and opening each personal-center entry, and logging out from the settings
 * screen. meTab() builds the activity and stores its controller in main. The helpers nickName,
 * loggedInShown and nextStarted read from main, so they need meTab to have run first. Tests pause
 * and resume main to make the tab show changes made while it was running.
 */
package com.valvaria.aldnews.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.login.LoginActivity;
import com.valvaria.aldnews.controller.personal.HistoryActivity;
import com.valvaria.aldnews.controller.personal.MessageActivity;
import com.valvaria.aldnews.controller.personal.MyCollectActivity;
import com.valvaria.aldnews.controller.personal.MyDynamicsActivity;
import com.valvaria.aldnews.controller.personal.NoticeActivity;
import com.valvaria.aldnews.controller.personal.PersonalInfoActivity;
import com.valvaria.aldnews.controller.personal.SettingActivity;
import com.valvaria.aldnews.data.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: logging in by phone and by a platform account, the personal center and logging out. */
public class AccountTest extends AppTest {

    /**
     * Set by meTab; pausing and resuming it is how the tests make the Me tab show the current
     * login state.
     */
    private ActivityController<MainActivity> main;

    private MainActivity meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_personal).performClick();
        // Running the queued main-looper tasks lets the tab switch finish before the caller looks
        // up views.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private String nickName() {
        return ((TextView) main.get().findViewById(R.id.tv_nick_name)).getText().toString();
    }

    /**
     * Both conditions are checked, so a screen that shows the logged-in block and the login
     * buttons together does not count.
     */
    private boolean loggedInShown() {
        return main.get().findViewById(R.id.rl_login_already).getVisibility() == View.VISIBLE
                && main.get().findViewById(R.id.ll_login).getVisibility() == View.GONE;
    }

    private Intent nextStarted() {
        // Robolectric pops the intent from its queue, so each call returns a later start, or null
        // when nothing more was started.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void phoneLoginReachesPersonalCenter() {
        meTab().findViewById(R.id.iv_phone).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        EditText tel = login.findViewById(R.id.et_tel);
        // Ten digits: this number must show the phone error, and the assertNull below checks that
        // it never reached the server.
        tel.setText("1380013800");
        login.findViewById(R.id.tv_code).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_tel_error).getVisibility());

        tel.setText("13800138000");
        login.findViewById(R.id.tv_code).performClick();
        // The code is read back from the stub server, so the login uses exactly the code that was
        // issued for this number.
        waitUntil(() -> server.lastCode("13800138000") != null);
        assertNull(server.lastCode("1380013800"));
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastCode("13800138000"));
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes on success; waiting for that makes sure the session is stored
        // before the Me tab is resumed.
        waitUntil(login::isFinishing);

        main.pause().resume();
        assertTrue(loggedInShown());
        assertEquals(server.userByPhone("13800138000").nickname, nickName());
        // The stored user id must be the user that the server maps the stored token to.
        assertEquals(UserPrefs.getUserId(), (int) server.tokenUser(UserPrefs.getShowToken()));
    }

    @Test
    public void platformLoginRunsOnlyWithSignedInAccount() {
        meTab().findViewById(R.id.iv_wechat).performClick();
        // With no account set on the stubbed share API, the WeChat button only shows the failure
        // toast and stores no user, leaving the id at 0.
        assertEquals(main.get().getString(R.string.sso_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserPrefs.getUserId());

        Map<String, String> account = new HashMap<>();
        account.put("uid", "wx-1");
        account.put("name", "微信读者");
        account.put("iconurl", server.baseUrl() + "media/img/wx.png");
        // Setting the account lets the platform login succeed. The finally block clears it so
        // later tests start without a signed-in account.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, account);
        try {
            main.get().findViewById(R.id.iv_wechat).performClick();
            waitUntil(() -> UserPrefs.getUserId() > 0);
        } finally {
            UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
        }
        assertTrue(loggedInShown());
        assertEquals("微信读者", nickName());
        // The new user's social field must hold the uid wx-1 after the prefix "2:", as the server
        // stores it.
        assertEquals("2:wx-1", server.user(UserPrefs.getUserId()).social);
    }

    @Test
    public void personalCenterRefreshesProfileAndOpensEntries() {
        meTab().findViewById(R.id.tv_collect).performClick();
        // Before login, a personal-center entry leads to LoginActivity instead of its own screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        int id = login("13800138001");
        // The nickname is changed on the server only, so the first resume must fetch the profile
        // into UserPrefs, and the second resume shows the stored name.
        server.user(id).nickname = "改过的昵称";
        main.pause().resume();
        waitUntil(() -> UserPrefs.getNickName().equals("改过的昵称"));
        main.pause().resume();
        assertEquals("改过的昵称", nickName());

        // entries and screens are parallel arrays: the entry at index i must open the screen at
        // index i. For example, rl_setting at index 5 opens SettingActivity.
        int[] entries = {R.id.tv_collect, R.id.tv_dynamic, R.id.rl_messgage, R.id.rl_history, R.id.rl_notice,
                R.id.rl_setting, R.id.iv_avatar};
        Class<?>[] screens = {MyCollectActivity.class, MyDynamicsActivity.class, MessageActivity.class,
                HistoryActivity.class, NoticeActivity.class, SettingActivity.class, PersonalInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.get().findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsSessionAndShowsLoginButtons() {
        login("13800138002");
        String token = UserPrefs.getShowToken();
        meTab().findViewById(R.id.rl_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> UserPrefs.getUserId() == 0);

        // The token saved before logout must no longer map to any user on the server.
        assertNull(server.tokenUser(token));
        // Settings hides its logout entry once logged out, and the resumed Me tab shows the login
        // buttons again.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_login).getVisibility());
    }
}
