/*
 * Lazily builds one shared Retrofit ApiService on the first call and returns that same instance
 * afterwards. Requests go through an OkHttp client whose logging interceptor passes full headers
 * and bodies to HttpLogger. Replies are parsed with Gson and come back as RxJava2 observables, and
 * relative endpoints resolve against AppConfig's base URL.
 */
package com.valvaria.aldnews.data;

import com.valvaria.aldnews.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiService service;
    private static OkHttpClient httpClient;

    public static ApiService getService() {
        if (service == null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(HttpLogger.getInstance());
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);// BODY HEADERS BASIC NONE

            httpClient = new OkHttpClient.Builder().addInterceptor(logging).build();

            service = new Retrofit.Builder()
                    .baseUrl(AppConfig.getApiBaseUrl())
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }
        return service;
    }
}
