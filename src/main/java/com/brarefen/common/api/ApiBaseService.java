/*
 * Retrofit interface for generic calls, where each method takes its target through @Url so one
 * method serves any endpoint. Object results and Object bodies go through the Gson converter,
 * while ResponseBody results hand back the raw body.
 */
package com.brarefen.common.api;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 当前网络请求层的线路middle的接口
 */

public interface ApiBaseService {


    @GET
    Observable<Object> commonRequest_get_object(@Url String url);

    @GET
    Observable<ResponseBody> commonRequest_get_responseBody(@Url String url);


    @POST
    Observable<Object> commonRequest_post_object(@Url String url,@Body Object RequestBody);

    @POST
    Observable<ResponseBody> commonRequest_post_responseBody(@Url String url,@Body Object RequestBody);


    /**
     * The RequestBody is sent as built by the caller, so a multipart body keeps its own content
     * type.
     */
    @POST
    Observable<Object> commonRequest_base_Multipart_object(@Url String url, @Body RequestBody requestBody);


    @POST
    Observable<ResponseBody> commonRequest_base_Multipart(@Url String url, @Body RequestBody requestBody);
}
