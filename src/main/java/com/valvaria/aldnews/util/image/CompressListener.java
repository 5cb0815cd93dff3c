/*
 * The callback contract for ImageCompressUtil.compress: onStart comes first, then onSuccess or
 * onError.
 */
package com.valvaria.aldnews.util.image;

import java.io.File;

/**
 * Progress of ImageCompressUtil.compress, reported on the caller's thread.
 */
public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
