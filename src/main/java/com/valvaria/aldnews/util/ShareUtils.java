package com.valvaria.aldnews.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.model.ShareModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.b.c;
import com.umeng.socialize.media.h;
import com.umeng.socialize.media.k;

public class ShareUtils {

    /**
     * context must be an Activity, because it is cast for ShareAction. Otherwise this throws
     * ClassCastException.
     */
    public static void share2(Context context, Bitmap bitmap, c platform, ShareModel shareModel) {
        k web = new k(shareModel.url); //分享链接
        web.b(shareModel.title);//标题
        web.a(shareModel.desc);//描述
        //缩略图
        if (bitmap != null) {
            // Without a bitmap, the bundled share_pic drawable is used as the thumbnail.
            web.a(new h(context, bitmap));
        } else {
            web.a(new h(context, R.drawable.share_pic));
        }
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(createShareListener(context))
                .share();
    }

    /**
     * The listener keeps a reference to context to look up the toast strings. onStart shows
     * nothing.
     */
    private static UMShareListener createShareListener(final Context context) {
        return new UMShareListener() {
            @Override
            public void onStart(c c) {
            }

            @Override
            public void onResult(c c) {
                ToastUtils.show(context.getResources().getString(R.string.share_success));
            }

            @Override
            public void onError(c c, Throwable throwable) {
                ToastUtils.show(context.getResources().getString(R.string.share_fail));
            }

            @Override
            public void onCancel(c c) {
                ToastUtils.show(context.getResources().getString(R.string.share_cancel));
            }
        };
    }
}
