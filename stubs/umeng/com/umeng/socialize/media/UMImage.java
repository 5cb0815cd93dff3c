// Stand-in for the Umeng share SDK, which can't be had here.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 分享图片，来自位图或图片资源
 */
public class UMImage {
    private final Bitmap bitmap;
    private final int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resId = 0;
    }

    /**
     * The SDK also builds images from files and URLs.
     */
    public UMImage(Context context, int resId) {
        this.bitmap = null;
        this.resId = resId;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}
