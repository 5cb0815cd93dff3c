/*
 * A static front over Glide for loading images into views or callbacks. The plain and placeholder
 * overloads call Glide directly. Every rounded and circular variant goes through loadShaped, which
 * decodes to a centre-cropped Bitmap and wraps it in a RoundedBitmapDrawable before setting it.
 * loadBitmap and loadDrawable skip the view and pass the decoded result to a Callback1.
 */
package com.valvaria.aldnews.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvaria.aldnews.util.callback.Callback1;

/**
 * Loads images with Glide. A null url shows the placeholder, if one is given.
 */
public class ImageLoader {

    /**
     * Converted to px through ScreenUtils.dp2px each time a rounded image is set; at density 3 it
     * gives 12 px.
     */
    private static final float CORNER_RADIUS_DP = 4f;

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(ImageView view, String url, int placeholderRes) {
        Glide.with(view.getContext()).load(url).placeholder(placeholderRes).into(view);
    }

    public static void loadWithPlaceholder(String url, ImageView view, int placeholderRes) {
        loadImage(view, url, placeholderRes);
    }

    /**
     * Centre-cropped, with rounded corners.
     */
    public static void loadRounded(Context context, String url, ImageView view) {
        loadShaped(view, url, 0, false);
    }

    public static void loadRounded(ImageView view, String url, int placeholderRes) {
        loadShaped(view, url, placeholderRes, false);
    }

    /**
     * Centre-cropped to a circle.
     */
    public static void loadCircle(ImageView view, String url, int placeholderRes) {
        loadShaped(view, url, placeholderRes, true);
    }

    public static void loadCircleDrawable(ImageView view, String url, int placeholderRes) {
        loadCircle(view, url, placeholderRes);
    }

    public static void loadCircleDrawable(Context context, String url, ImageView view) {
        loadShaped(view, url, 0, true);
    }

    private static void loadShaped(final ImageView view, String url, int placeholderRes, final boolean circle) {
        // asBitmap makes the target receive a Bitmap, which RoundedBitmapDrawable needs.
        // centerCrop runs first, so the rounding falls on the visible edges of the cropped image.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(view.getContext()).load(url).asBitmap().centerCrop();
        // Zero stands for no placeholder, which is what the Context overloads pass.
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        request.into(new BitmapImageViewTarget(view) {
            // Overriding setResource replaces the target's plain setImageBitmap, so every loaded
            // bitmap is shaped before it is shown.
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                // Circle and corner radius exclude each other here: a circle ignores
                // CORNER_RADIUS_DP.
                if (circle) {
                    drawable.setCircular(true);
                } else {
                    drawable.setCornerRadius(ScreenUtils.dp2px(CORNER_RADIUS_DP));
                }
                view.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Decodes url to a Bitmap and hands it to callback on the main thread; nothing is handed on
     * when the load fails.
     */
    public static void loadBitmap(Context context, String url, final Callback1<Bitmap> callback) {
        // Only onResourceReady is overridden, so a failed load never calls callback and the caller
        // gets no reply.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                callback.accept(resource);
            }
        });
    }

    /**
     * Loads url at full size and hands the GlideDrawable to callback on the main thread.
     */
    public static void loadDrawable(Context context, String url, final Callback1<Drawable> callback) {
        // Without asBitmap, Glide delivers a GlideDrawable, which can be an animated GIF drawable;
        // it is handed over as a plain Drawable.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                callback.accept(resource);
            }
        });
    }
}
