/*
 * Settings screen: shows the cache size and app version, stores the barrage switch, opens feedback
 * and runs clear-cache, version-check and logout flows. Actions that change things go through
 * ConfirmDialogBuilder, whose positive callbacks come back to onCacheClearConfirmed,
 * openDownloadUrl or onLogoutConfirmed. The logout row is shown only while UserPrefs holds a user
 * id above zero. onResume re-reads that state, and onLogoutSuccess calls onResume directly to
 * refresh the screen after clearing the stored user data.
 */
package com.valvaria.aldnews.controller.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.base.BaseActivity;
import com.valvaria.aldnews.controller.dialog.ConfirmDialogBuilder;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.VersionModel;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ScreenUtils;
import com.valvaria.aldnews.util.ToastUtils;
import com.valvaria.aldnews.util.cache.CacheManager;
import com.valvaria.aldnews.util.cache.FileUtils;
import com.valvaria.aldnews.widget.UCTitleBar;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    private UCTitleBar titleBar;
    private RelativeLayout feedbackLayout;
    private RelativeLayout versionLayout;
    private RelativeLayout cacheLayout;
    private TextView cacheView;
    private TextView versionView;
    private TextView logoutView;
    private Switch pushSwitch;
    private Switch barrageSwitch;

    /**
     * Message text of the update dialog, shown when the server reports a higher version code.
     */
    private static final String UPDATE_TITLE = "发现新版本";
    private static final String LOGOUT_TITLE = "退出登录";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ScreenUtils.initStatusBar(this);
        ScreenUtils.applyWindowStyle(this);

        titleBar = (UCTitleBar) findView(R.id.title_bar);
        pushSwitch = (Switch) findView(R.id.switch_push);
        barrageSwitch = (Switch) findView(R.id.switch_barrage);
        versionView = (TextView) findView(R.id.tv_version);
        cacheView = (TextView) findView(R.id.tv_cache);
        logoutView = (TextView) findView(R.id.tv_logout);
        feedbackLayout = (RelativeLayout) findView(R.id.rl_feedback);
        cacheLayout = (RelativeLayout) findView(R.id.rl_cache);
        versionLayout = (RelativeLayout) findView(R.id.rl_version);

        // The left button goes through a forwarder to onBackClick; showDivider is chained on the
        // same title bar.
        titleBar.setLeftListener(SettingClickForwarder.create(this)).showDivider();
        titleBar.setTitle(getResources().getString(R.string.my_setting));


        // The switch starts from the stored barrage flag, and onClick writes it back whenever it
        // is tapped.
        barrageSwitch.setChecked(UserPrefs.getBarrage());

        feedbackLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        barrageSwitch.setOnClickListener(this);
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void loadData() {
        // The size is computed once when the screen loads and again after a confirmed clear.
        // Resuming the screen does not update it.
        cacheView.setText(calculateCacheSize());
    }

    @NonNull
    private String calculateCacheSize() {
        String cacheSize = "";
        long fileSize = CacheManager.getDiskCache().getSize();
        if (fileSize < 1024) {
            cacheSize = fileSize + "B";
        } else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
            cacheSize = fileSize / 1024 + "K";
        } else if (fileSize >= 1024 * 1024 && fileSize < 1024 * 1024 * 1024) {
            cacheSize = fileSize / 1024 / 1024 + "M";
        } else {
            cacheSize = fileSize / 1024 / 1024 / 1024 + "G";
        }
        return cacheSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_barrage:
                // A Switch flips its state before its click listener runs, so isChecked here is
                // the new value.
                UserPrefs.setBarrage(barrageSwitch.isChecked());
                break;
            case R.id.rl_feedback:
                // Feedback opens only when a network connection is reported; otherwise the tap is
                // ignored.
                if (AppUtils.checkNetworkAvailable(this)) {
                    Navigator.openFeedback(this);
                }
                break;
            case R.id.rl_cache:
                // Nothing is deleted on the tap itself; clearing waits for the dialog's positive
                // button.
                new ConfirmDialogBuilder().init(this).setMessageResId(R.string.clean_cache_prompt).setPositiveListener(SettingCacheClearCallback.create(this)).show();
                break;
            case R.id.rl_version:
                checkVersion();
                break;
            case R.id.tv_logout:
                // Matches the visibility rule in onResume, so a logout dialog never opens for a
                // user who is not signed in.
                if (UserPrefs.getUserId() > 0) {
                    showLogoutDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears first and then recomputes, so the label shows the size left in the disk cache after
     * clear().
     */
    void onCacheClearConfirmed(DialogInterface dialog) {
        clearCache();
        ToastUtils.show("清理缓存成功");
        cacheView.setText(calculateCacheSize());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, and again after logout through the direct onResume call.
        versionView.setText(AppUtils.getVersionName(this));
        if (UserPrefs.getUserId() > 0) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
    }

    private void showLogoutDialog() {
        new ConfirmDialogBuilder().init(this).setMessage(LOGOUT_TITLE).setPositiveListener(SettingLogoutCallback.create(this)).show();
    }

    void onLogoutConfirmed(DialogInterface dialog) {
        requestLogout();
    }

    private void checkVersion() {
        Map<String, Object> map = new HashMap<>();
        // The request is sent with type set to 2.
        map.put("type", 2);

        ApiRequester.get("user/version", map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                Gson gson = new Gson();
                Log.d("debug", "retrofit == " + baseModel.msg);
                int code = baseModel.code;
                if (code == 200 && baseModel.data != null) {
                    VersionModel versionModel = gson.fromJson(baseModel.getData(), VersionModel.class);
                    // Only a strictly higher server version code offers the update; an equal or
                    // lower one shows the up-to-date toast.
                    if (versionModel.versionCode > AppUtils.getVersionCode(SettingActivity.this)) {
                        showUpdateDialog(versionModel.url);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.version_lasted));
                    }
                } else {
                    // A non-200 code or missing data also shows the up-to-date toast, so the user
                    // sees no difference from having the latest version.
                    ToastUtils.show(getResources().getString(R.string.version_lasted));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    private void showUpdateDialog(final String url) {
        new ConfirmDialogBuilder().init(this).setMessage(UPDATE_TITLE).setPositiveListener(SettingDownloadCallback.create(this, url)).show();
    }

    void openDownloadUrl(String url, DialogInterface dialog) {
        Uri uri = Uri.parse(url);
        // Hands the URL to whatever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK starts it in
        // its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onLogoutSuccess() {
        ToastUtils.show(getResources().getString(R.string.logout_success));
        // A user id of 0 counts as signed out by the checks above, which hides the logout row once
        // onResume runs.
        UserPrefs.setUserId(0);
        UserPrefs.setAvatar("");
        UserPrefs.setNickName("");
        UserPrefs.setShowToken("");
        onResume();
    }

    /**
     * Deletes the WebView databases, the webcache and webviewCache folders that exist, and then
     * the app's disk cache. Database errors are printed and the remaining steps still run.
     */
    public void clearCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webViewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webViewCacheDir.getAbsolutePath());
        if (webViewCacheDir.exists()) {
            FileUtils.deleteFile("SettingActivity", webViewCacheDir);
        }
        if (appCacheDir.exists()) {
            FileUtils.deleteFile("SettingActivity", appCacheDir);
        }
        CacheManager.getDiskCache().clear();
    }

    private void requestLogout() {
        // Sends an empty parameter map. Only code 200 clears the local session; any other code
        // shows the failure toast, and a network failure does nothing.
        HashMap<String, Object> params = new HashMap<>();
        ApiRequester.post("user/localLogout", params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                Gson gson = new Gson();
                Log.d("debug", "retrofit == " + gson.toJson(baseModel));
                int code = baseModel.code;
                if (code == 200) {
                    onLogoutSuccess();
                } else {
                    ToastUtils.show(getResources().getString(R.string.logout_fail));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }
}
