// Stand-in for the Umeng share SDK, which can't be had here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享与第三方登录入口
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Signs an account in on a platform: the profile (uid, name, iconurl, ...) that
     * getPlatformInfo hands back. A null account signs the platform out.
     */
    public static void setAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new HashMap<>(account));
        }
    }

    /**
     * The config is ignored here, unlike the SDK, which applies it to later sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * Every platform is handled here without its client app, so each counts as installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * Calls back at once: the profile of the account signed in on the platform, or an error
     * when there is none.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = ACCOUNTS.get(platform);
        if (account == null) {
            listener.onError(platform, 0, new IllegalStateException("没有已登录的平台账号"));
        } else {
            listener.onComplete(platform, 0, new HashMap<>(account));
        }
    }
}
