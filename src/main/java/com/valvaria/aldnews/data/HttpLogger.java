/*
 * Singleton OkHttp logger that writes each interceptor log line to Logcat at info level under the
 * tag Response.
 */
package com.valvaria.aldnews.data;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

final class HttpLogger implements HttpLoggingInterceptor.Logger {

    private final static HttpLogger INSTANCE = new HttpLogger();

    private HttpLogger() {

    }

    public static HttpLoggingInterceptor.Logger getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(String message) {
        Log.i("Response","retrofitBack = " + message);
    }
}
