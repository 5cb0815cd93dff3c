// Stand-in for the Umeng share SDK, which can't be had here.
package com.umeng.socialize;

/**
 * 授权配置。这里没有平台授权界面，所以各项设置不起作用。
 */
public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
    }

    public void setSinaAuthType(int type) {
    }
}
