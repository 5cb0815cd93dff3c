/*
 * Sends API calls through one pipeline. The public verb helpers all end in the six-argument
 * request, which copies the caller's parameters and headers into fresh maps, rewrites display-only
 * news types, adds shared headers, and picks the ApiService method by verb. Each call runs on the
 * RxJava io scheduler and reports back on the Android main thread. Successful bodies reach the
 * callback's onSuccess. Failures reach onFailure and then handleError, where an HTTP 401 signs the
 * user out by resetting the stored user id to 0 and opening the login screen.
 */
package com.valvaria.aldnews.data;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.login.LoginActivity;
import com.valvaria.aldnews.data.callback.ResponseCallback;
import com.valvaria.aldnews.model.BaseModel;
import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.ActivityStackManager;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.ChannelUtils;
import com.valvaria.aldnews.util.NetworkUtils;
import com.valvaria.aldnews.util.ToastUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * api请求发生,内部使用RxJava2
 * 接口返回数据应该继承<code>BaseModel</code>
 */

public class ApiRequester {
    /**
     * Verb codes chosen by the switch in request; any other value matches no case, so nothing is
     * sent and the callback is never called.
     */
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_PATCH = 2;
    public static final int TYPE_DELETE = 3;

    public static void get(String endPoint, Map<String, Object> requestParams, final ResponseCallback callback) {
        request(TYPE_GET, endPoint, requestParams, callback);
    }

    public static void post(String endPoint, Map<String, Object> requestParams, final ResponseCallback callback) {
        request(TYPE_POST, endPoint, requestParams, callback);
    }

    /**
     * post请求
     *
     * @param endPoint URL地址
     * @param headers 头信息
     */
    public static void post(String endPoint, Map<String, Object> headers, Map<String, Object> requestParams, final ResponseCallback callback) {
        request(TYPE_POST, endPoint, headers, requestParams, callback);
    }

    /**
     * Sends a prebuilt body instead of form fields; with no caller headers or parameters, only the
     * common headers go out.
     */
    public static void postBody(String endPoint, RequestBody requestBody, final ResponseCallback callback) {
        request(TYPE_POST, endPoint, requestBody, null, null, callback);
    }

    public static void patch(String endPoint, Map<String, Object> requestParams, final ResponseCallback callback) {
        request(TYPE_PATCH, endPoint, requestParams, callback);
    }

    public static void delete(String endPoint, Map<String, Object> requestParams, final ResponseCallback callback) {
        request(TYPE_DELETE, endPoint, requestParams, callback);
    }

    public static void request(int methodType, String endPoint, Map<String, Object> requestParams, final ResponseCallback callback) {
        request(methodType, endPoint, null, requestParams, callback);
    }

    public static void request(int methodType, String endPoint, Map<String, Object> header, Map<String, Object> requestParams, final ResponseCallback callback) {
         request(methodType, endPoint, null, header, requestParams, callback);
    }

    /**
     * Master overload that every other helper ends in; endPoint must not be null, because it is
     * compared with equals before dispatch.
     */
    public static void request(int methodType, String endPoint, RequestBody requestBody, Map<String, Object> header, Map<String, Object> requestParams, final ResponseCallback callback) {
        Observer<BaseModel> observer = new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {// 请求开始触发
            }

            @Override
            public void onNext(BaseModel baseModel) {// 当前接口请求成功
                handleResult(baseModel);
            }

            // Skips the callback when the server answer is null, but still passes it to
            // logResponse, which ignores null.
            public void handleResult(BaseModel baseModel){
                if(callback != null && baseModel!=null){
                    callback.onSuccess(baseModel);
                }
                logResponse(baseModel);

            }

            // The callback hears about the failure before handleError may move the app to the
            // login screen.
            @Override
            public void onError(Throwable e) {// 接口请求失败
                if(callback != null){
                    callback.onFailure(e);
                }
                handleError(e);
            }

            @Override
            public void onComplete() {
            }
        };

        // Copies go into new maps, so normalizing the news type and adding headers leave the
        // caller's maps unchanged.
        Map<String, Object> params = new HashMap<>();
        if (requestParams != null) {
            params.putAll(requestParams);
            normalizeNewsType(params);
        }

        Map<String, Object> headers = new HashMap<>();
        if(header != null) {
            headers.putAll(header);
        }

        // The first-level category endpoint is sent with caller headers only, without token,
        // network, channel or device headers.
        if(!(endPoint.equals("contents/categories/first"))) {
            // Common headers are added after the caller's, so a caller header with the same name
            // is overwritten.
            addCommonHeaders(headers);
        }

        switch (methodType) {
            case TYPE_GET:
                ApiClient.getService().get(endPoint, headers, params)
                        .subscribeOn(Schedulers.io()) // 请求在子线程
                        .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程更显UI
                        .subscribe(observer); // 添加订阅者
                break;
            case TYPE_POST:
                // A non-null body wins: the form parameters are then ignored and the body is
                // posted as is.
                if (requestBody != null){
                    ApiClient.getService().postBody(endPoint, headers, requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                }else{
                    ApiClient.getService().postForm(endPoint,headers, params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                }

                break;
            case TYPE_PATCH:
                // PATCH and DELETE send the parameters as a query string, like GET, because
                // ApiService maps them with QueryMap.
                ApiClient.getService().patch(endPoint, headers, params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
                break;
            case TYPE_DELETE:
                ApiClient.getService().delete(endPoint, headers, params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
                break;
            default:
                break;
        }
    }

    private static void logResponse(BaseModel baseModel){
        if (baseModel != null) {
            Log.i("response", "onNext: " + baseModel.getData());
        }
    }

    /**
     * token错误则跳转到登陆界面登陆
     */
    private static void handleError(Throwable e) {
        // Only HTTP status errors are inspected here; network and parse failures stop after the
        // callback's onFailure.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            Log.i("response", "errorHandle: " + exception.getMessage());
            // A 401 clears the stored user id, so addCommonHeaders stops sending the access token;
            // it then shows a toast and opens login from the current activity.
            if (exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                UserPrefs.setUserId(0);
                ToastUtils.showResource(R.string.login_token_filed);
                Navigator.openLogin(ActivityStackManager.getInstance().currentActivity(), LoginActivity.FROM_NORMAL);
            }
        }
    }

    private static void addCommonHeaders(Map<String, Object> headers) {
        // A user id above 0 counts as signed in; only then is the stored token sent as
        // X-Access-Token.
        if (UserPrefs.getUserId() > 0) {
            headers.put("X-Access-Token", UserPrefs.getShowToken());
        }

        headers.put("X-Net-Info", NetworkUtils.getNetworkAddress(AppUtils.getContext()).trim());
        headers.put("charset", "utf-8");
        headers.put("X-App-Channel", ChannelUtils.getChannelIndex(AppUtils.getContext()));
        addDeviceInfo(headers);
        // Date carries the epoch time in milliseconds as a number, not an HTTP date string.
        headers.put("Date", System.currentTimeMillis());
    }

    /**
     * 将前台ui传给后台的新闻类型101、102、10手动设置为0
     */
    private static void normalizeNewsType(Map<String, Object> params) {
        // Maps the single-image, three-image and joke types back to the text type before sending;
        // the two image types are the ones NewsItemHelper.assignNewsType derives from text items.
        // Other values pass unchanged, and a value that is not an Integer makes the cast throw
        // ClassCastException.
        if (params.get("newsType") != null) {
            int newsType = (int) params.get("newsType");
            if (newsType == NewsItemModel.NEWS_TYPE_IMAGE_SINGLE
                    || newsType == NewsItemModel.NEWS_TYPE_IMAGE_THREE
                    || newsType == NewsItemModel.NEWS_TYPE_JOKE) {
                params.put("newsType", NewsItemModel.NEWS_TYPE_TEXT);
            }
        }
    }

    private static void addDeviceInfo(Map<String, Object> headers){
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String androidId = Settings.System.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String imei;
        // If the telephony service or its device id call throws, for example for lack of
        // permission, the id part becomes 0 and the header is still sent.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            imei = "0";
        }
        // The layout is model:Android:release:deviceId:androidId; for example, model M on release
        // 13 with a failed device id call gives M:Android:13:0: followed by the Android id.
        headers.put("X-Device-Info", model + ":Android:" + version + ":" + imei + ":" + androidId);
    }

}
