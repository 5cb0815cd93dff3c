/*
 * Stores string values as UTF-8 files in one directory, each file named by the hex MD5 of its key.
 * All public methods are synchronized on the instance, so reads and writes through one DiskCache
 * never interleave; CacheManager hands out a single shared instance. I/O failures are logged and
 * become a null result or a skipped write rather than exceptions.
 */
package com.valvaria.aldnews.util.cache.disk;

import android.util.Log;

import com.valvaria.aldnews.util.cache.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Strings kept on disk, one file per key in one directory. The file is named by the MD5 of the
 * key, so any key is allowed.
 */
public class DiskCache {

    private static final String TAG = "DiskCache";

    private final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public synchronized String getString(String key) {
        // A missing file is what tells "no value" apart from an empty one: storing "" makes an
        // empty file, which reads back as "".
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks to the end of the stream and decodes once at the end, so
            // multi-byte characters split across chunks stay whole.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + key, e);
            return null;
        }
    }

    public synchronized void putString(String key, String value) {
        // The directory is gone after clear, so it is recreated before each write.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // FileOutputStream truncates an existing file, so a put replaces the old value entirely.
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + key, e);
        }
    }

    /**
     * Bytes taken by all values.
     */
    public synchronized long getSize() {
        long size = 0;
        // Only direct children are counted; fileOf only ever names files directly in the
        // directory. A missing directory gives null here and a size of 0.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public synchronized void clear() {
        // Removes the directory itself as well; the next putString creates it again.
        FileUtils.deleteFile(TAG, directory);
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
            // zeros, so a digest beginning 0x0a still gives 32 characters. A null key fails
            // earlier, with a NullPointerException from getBytes.
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this line is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
