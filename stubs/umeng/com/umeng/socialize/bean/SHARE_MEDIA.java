// Stand-in for the Umeng share SDK, which can't be had here.
package com.umeng.socialize.bean;

/**
 * 分享及登录平台
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    /**
     * The SDK defines many more platforms than these five.
     */
    SINA
}
