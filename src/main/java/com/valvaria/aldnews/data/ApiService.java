/*
 * Declares the Retrofit endpoints that ApiRequester calls. Each takes the endpoint path per call
 * through Url, plus a header map and either a parameter map or a raw body, and returns an RxJava
 * observable of the common BaseModel reply.
 */
package com.valvaria.aldnews.data;

import io.reactivex.Observable;

import com.valvaria.aldnews.model.BaseModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 接口请求
 */
public interface ApiService {
    /**
     * Parameter names for paged requests; the defaults below give page number 1 and a page size of
     * 10.
     */
    String PAGE_NUM_KEY = "pageNum";
    String PAGE_SIZE_KEY = "pageSize";

    int DEFAULT_PAGE_NUM = 1;
    int DEFAULT_PAGE_SIZE = 10;  // 默认10条


    /**
     * get常规请求
     *
     * @param url    接口名
     * @param params 字段参数
     */
    @GET
    Observable<BaseModel> get(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * post常规表单请求
     *
     * @param url    接口名
     * @param params 字段参数
     */
    @FormUrlEncoded
    @POST
    Observable<BaseModel> postForm(@Url String url, @HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * 普通post请求
     */
    @POST
    Observable<BaseModel> postBody(@Url String url, @HeaderMap Map<String, Object> headers, @Body RequestBody body);

    /**
     * Unlike postForm, the parameters travel in the query string, not the body.
     */
    @PATCH
    Observable<BaseModel> patch(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @DELETE
    Observable<BaseModel> delete(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
