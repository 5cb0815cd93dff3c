/*
 * Builds a web-link share from a ShareModel and starts it on one platform through the imported
 * share SDK, with a listener that reports success, failure or cancellation as a toast.
 */
package com.valvaria.aldnews.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.ShareModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    public static void share2(Context context, Bitmap bitmap, SHARE_MEDIA platform, ShareModel shareModel) {
        UMWeb web = new UMWeb(shareModel.url); //分享链接
        web.setTitle(shareModel.title);//标题
        web.setDescription(shareModel.desc);//描述
        //缩略图
        if (bitmap != null) {
            // A caller-supplied bitmap becomes the thumbnail; without one, the bundled share_pic
            // drawable is used.
            web.setThumb(new UMImage(context, bitmap));
        } else {
            web.setThumb(new UMImage(context, R.drawable.share_pic));
        }
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(createShareListener(context))
                .share();
    }

    private static UMShareListener createShareListener(final Context context) {
        return new UMShareListener() {
            // Starting a share shows nothing; only the three outcome callbacks toast, each reading
            // its string through the captured context.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.show(context.getResources().getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                ToastUtils.show(context.getResources().getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show(context.getResources().getString(R.string.share_cancel));
            }
        };
    }
}
