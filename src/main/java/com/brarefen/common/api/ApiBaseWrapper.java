/*
 * Gives callers ready-made Observables for generic GET and POST calls, and for multipart POST
 * calls. Each method calls the matching ApiBaseService method and passes the result through
 * applySchedulers. As a result, the request runs on the IO scheduler and results, or an
 * APIException for a null response, arrive on the main thread. The _onHeader variants use the
 * service from getService(interceptor), so the caller's interceptor sets the headers.
 */
package com.brarefen.common.api;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 当前网络请求层的线路middle的实现
 */
public class ApiBaseWrapper extends Api {

    /**
     * The methods without an interceptor use the shared service with the default headers.
     */
    public Observable<Object> commonRequest_get_object(String url) {
        return applySchedulers(Api.getService().commonRequest_get_object(url));
    }

    public Observable<ResponseBody> commonRequest_get_responseBody(String url) {
        return applySchedulers(Api.getService().commonRequest_get_responseBody(url));
    }

    public Observable<Object> commonRequest_post_object(String url, Object requestBody) {
        return applySchedulers(Api.getService().commonRequest_post_object(url, requestBody));
    }

    public Observable<ResponseBody> commonRequest_post_responseBody(String url, Object requestBody) {
        return applySchedulers(Api.getService().commonRequest_post_responseBody(url, requestBody));
    }




    /**
     * The given interceptor takes the place of the default one for this request only.
     */
    public Observable<Object> commonRequest_get_object_onHeader(String url,  Interceptor interceptor) {
        // Each call here builds a new service through getService(interceptor) instead of reusing
        // the cached one.
        return applySchedulers(Api.getService(interceptor).commonRequest_get_object(url));
    }

    public Observable<ResponseBody> commonRequest_get_responseBody_onHeader(String url,  Interceptor interceptor) {
        return applySchedulers(Api.getService(interceptor).commonRequest_get_responseBody(url));
    }

    public Observable<Object> commonRequest_post_object_onHeader(String url, Object requestBody,Interceptor interceptor) {
        return applySchedulers(Api.getService(interceptor).commonRequest_post_object(url, requestBody));
    }

    public Observable<ResponseBody> commonRequest_post_responseBody_onHeader(String url, Object requestBody,Interceptor interceptor) {
        return applySchedulers(Api.getService(interceptor).commonRequest_post_responseBody(url, requestBody));
    }

    /**
     * Multipart uploads are offered only in these _onHeader forms, so callers must always supply
     * an interceptor.
     */
    public Observable<Object> commonRequest_base_Multipart_object_onHeader(String url, RequestBody body,Interceptor interceptor) {
        return applySchedulers(Api.getService(interceptor).commonRequest_base_Multipart_object(url, body));
    }

    public Observable<ResponseBody> commonRequest_base_Multipart_onHeader(String url, RequestBody body,Interceptor interceptor) {
        return applySchedulers(Api.getService(interceptor).commonRequest_base_Multipart(url, body));
    }
}
