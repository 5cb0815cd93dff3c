/*
 * Turns a camera file or a gallery Uri into a downsampled Bitmap and saves it through BitmapUtil,
 * reporting through a CompressListener on the calling thread. A gallery Uri is first resolved to a
 * file path through a MediaStore query; if that fails, the content stream is decoded directly.
 * Both decode paths read the bounds first to choose a sample size against MAX_SIDE. The query
 * cursor lives in a static field so that closeCursor can release it, which gives all calls one
 * shared slot.
 */
package com.valvaria.aldnews.util.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.valvaria.aldnews.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks a photo for upload: scaled down until no side is above MAX_SIDE and written as a JPEG
 * into the cache directory. The caller deletes the result when done with it.
 */
public class ImageCompressUtil {

    private static final int MAX_SIDE = 640;

    /**
     * Shared by every call; decodeUri and compress clear it when done, so it is non-null only
     * while a query is under way.
     */
    private static Cursor cursor;

    /**
     * Compresses file when isTake (a camera shot), else the picked image at uri.
     */
    public static void compress(Context context, boolean isTake, File file, Uri uri, CompressListener listener) {
        // All work runs synchronously before compress returns, so calling it on the main thread
        // blocks that thread during decoding.
        listener.onStart();
        try {
            Bitmap bitmap = isTake ? decodeFile(file.getAbsolutePath()) : decodeUri(context, uri);
            listener.onSuccess(BitmapUtil.saveBitmap(bitmap));
        } catch (IOException | RuntimeException e) {
            listener.onError(e);
        } finally {
            // The finally also covers a cursor left open when getString throws before decodeUri's
            // own close.
            closeCursor();
        }
    }

    /**
     * Closes the cursor of a path query still open.
     */
    public static void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    private static Bitmap decodeUri(Context context, Uri uri) throws IOException {
        String path = null;
        // The DATA column holds a file path for MediaStore content; other providers may return
        // none, which leaves path null.
        cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        closeCursor();
        // A readable path is decoded like a camera file; otherwise the Uri stream is decoded
        // instead.
        if (path != null && new File(path).canRead()) {
            return decodeFile(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. The stream is opened again for the real decode because this first pass
        // consumed it.
        decodeStream(context, uri, options);
        options.inSampleSize = BitmapUtil.sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return decodeStream(context, uri, options);
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A provider can return a null stream; turning it into an IOException sends it to onError.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size comes from BitmapUtil, using the bounds just read and MAX_SIDE of 640.
        options.inSampleSize = BitmapUtil.sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
