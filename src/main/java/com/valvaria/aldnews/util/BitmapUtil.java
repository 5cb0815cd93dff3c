/*
 * Bitmap helpers that turn drawables into bitmaps, decode photos at a bounded size and write
 * bitmaps to cache files. decodeFile gets its scale from sampleSize. saveBitmap takes the cache
 * directory from the context stored by AppUtils.init, so init must run first.
 */
package com.valvaria.aldnews.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Longest side, in px, of a decoded photo.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Draws any drawable, a vector one too, into a bitmap of its own size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, so the result shares its pixels with the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1. Clamping to 1 keeps createBitmap from
        // being given a side of zero or less.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes file, scaled down by powers of two until no side is above MAX_SIDE; null when it is
     * no image.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels. For a file
        // that is not an image both are -1, sampleSize stays 1, and the second decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The power of two that scales width x height down until no side is above maxSide.
     */
    public static int sampleSize(int width, int height, int maxSide) {
        int sampleSize = 1;
        // For example, 4000 x 3000 with a maxSide of 1280: 4000/1 and 4000/2 are above 1280, but
        // 4000/4 = 1000 is not, so the result is 4.
        while (Math.max(width, height) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Writes bitmap as a JPEG into the app's cache directory and gives the file.
     */
    public static File saveBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap");
        }
        File file = new File(AppUtils.getContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // The stream is closed in the finally block even if compress throws, and a failed close is
        // thrown on as IOException.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
