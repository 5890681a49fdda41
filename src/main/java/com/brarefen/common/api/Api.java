/*
 * Builds the network stack for the app's API calls. The OkHttp client, the Retrofit built on it
 * and the default service are each created lazily on first use and kept in static fields. A
 * default interceptor adds two headers to each request, and getService(Interceptor) derives a
 * one-off service that shares the client's setup. Subclasses pass each Retrofit Observable through
 * applySchedulers, which runs the call on the IO scheduler, delivers on the main thread and turns
 * each response into a one-item stream through flatResponse.
 */
package com.brarefen.common.api;

import androidx.annotation.NonNull;

import com.brarefen.common.api.interceptor.MHttpLoggingInterceptor;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.entitys.APIException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 做一个全局的网络请求
 */

public class Api {

    /**
     * Header name and value added to every request that goes through mInterceptor.
     */
    private static final String HEADER_X_HB_Client_Type = "X-HB-Client-Type";
    private static final String FROM_ANDROID = "ayb-android";

    /**
     * The client, the Retrofit and the service are each built once and then reused for every default call.
     */
    private static OkHttpClient mBuilder;
    private static ApiBaseService service;
    private static Retrofit retrofit;


    /**
     * Adds the client-type header and a JSON content type to the outgoing request, then passes it
     * on down the chain.
     */
    private static Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .addHeader(HEADER_X_HB_Client_Type, FROM_ANDROID)
                    .addHeader("Content-Type", "application/json")
                    .build();
            return chain.proceed(request);
        }
    };

    /**
     * The interceptor argument only matters on the first call; later calls return the client
     * already built, whatever is passed.
     */
    public static OkHttpClient getOkHttpClient(Interceptor interceptor) {
        if (mBuilder == null) {
            //获取缓冲目录及缓存大小
            File cacheFile = new File(VTBApplication.getInstance().getCacheDir(), "cache");
            // The response cache lives under the app cache dir in "cache", capped at 1024 * 1024 *
            // 100 = 104,857,600 bytes (100 MiB).
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);

            MHttpLoggingInterceptor httpLoggingInterceptor = new MHttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Read, connect and write timeouts are each 240 seconds, and the logging interceptor
            // is added ahead of the given one.
            mBuilder = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(interceptor)
                    .readTimeout(240, TimeUnit.SECONDS)
                    .connectTimeout(240, TimeUnit.SECONDS)
                    .writeTimeout(240, TimeUnit.SECONDS)
                    .cache(cache)
                    .build();
        }
        return mBuilder;
    }

    private static Retrofit getRetrofit(Interceptor interceptor) {
        if (retrofit == null) {
            // createSynchronous makes each call run on the thread that subscribes, so the
            // subscribeOn in applySchedulers decides where the request runs.
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient(interceptor))
                    .baseUrl(VTBUrl.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                    .build();
        }
        return retrofit;
    }

    /**
     * This builds a separate service on the shared client, with the given interceptor in place of
     * the default one.
     */
    public static ApiBaseService getService(Interceptor interceptor) {
        // newBuilder copies the shared client's settings and interceptor list, so removing
        // mInterceptor here leaves the shared client unchanged.
        OkHttpClient.Builder builder = getOkHttpClient(mInterceptor).newBuilder();
        builder.interceptors().remove(mInterceptor);
        // Nothing is cached on this path: every call builds a new client, Retrofit and service,
        // with the given interceptor last in the list.
        return getRetrofit(mInterceptor).newBuilder()
                .client(builder.addInterceptor(interceptor).build())
                .build().create(ApiBaseService.class);
    }

    public static ApiBaseService getService() {
        if (service == null) {
            service = getRetrofit(mInterceptor).create(ApiBaseService.class);
        }
        return service;
    }

    /**
     * Subscription and the request run on the IO scheduler, while flatMap and everything
     * downstream run on the main thread.
     */
    protected <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull T response) throws Exception {
                        return flatResponse(response);
                    }
                });
    }

    /**
     * Emits the response and then completes, checking disposal before each step so nothing is sent
     * to a disposed subscriber.
     */
    public <T> Observable<T> flatResponse(final T response) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                if (response != null) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(response);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        // A null response becomes an APIException with code "1000" and message
                        // "unknown error.".
                        APIException apiException = new APIException();
                        apiException.setCode(String.valueOf(1000));
                        apiException.setMessage("unknown error.");
                        emitter.onError(apiException);
                    }
                }
            }
        });
    }

}
