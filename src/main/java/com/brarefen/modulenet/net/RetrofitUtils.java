/*
 * Shares one lazily built OkHttpClient and one Gson across every Retrofit builder, and installs a
 * call adapter that handles only methods returning LifeObservable<T>. Those methods fetch the raw
 * ResponseBody; the adapter runs a clone of the call synchronously inside an Observable, and
 * readAnswer unwraps the envelope into T or throws. Errors reach the stream through tryOnError, so
 * once the subscriber is disposed they are dropped.
 */
package com.brarefen.modulenet.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.core.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the service modules. Their methods return {@link LifeObservable}:
 * an answer {@code {status, msg, data}} with status 10000 gives its data, any other status a
 * {@link ServiceException}; a method typed with ResponseBody gets the raw answer.
 */
public class RetrofitUtils {

    /**
     * Status of a successful answer.
     */
    public static final int STATUS_OK = 10000;

    private static final Gson GSON = new Gson();

    private static OkHttpClient client;

    /**
     * synchronized, so threads building at the same time still share a single client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(new LifeCallAdapterFactory());
    }

    /**
     * Reads one answer as the data type the service method declares.
     */
    static Object readAnswer(ResponseBody body, Type dataType) throws Exception {
        // A raw body is handed over unread and unclosed, and the subscriber must close it.
        if (dataType == ResponseBody.class) {
            return body;
        }
        JsonObject answer;
        // The body is read once and closed even if parsing fails.
        try {
            answer = JsonParser.parseString(body.string()).getAsJsonObject();
        } finally {
            body.close();
        }
        // A missing status field makes get return null and getAsInt throw, and that exception
        // reaches the stream as an error.
        int status = answer.get("status").getAsInt();
        JsonElement msg = answer.get("msg");
        if (status != STATUS_OK) {
            // For example, status 20001 with a null msg becomes a ServiceException(20001) carrying
            // the default failure text.
            throw new ServiceException(status, msg == null || msg.isJsonNull() ? "请求失败" : msg.getAsString());
        }
        JsonElement data = answer.get("data");
        // A successful status without data is also a failure, and it keeps status 10000.
        if (data == null || data.isJsonNull()) {
            throw new ServiceException(status, "返回数据为空");
        }
        // For a String data type, an object or array is returned as its JSON text; for example,
        // data {"a":1} gives the string {"a":1}.
        if (dataType == String.class && !data.isJsonPrimitive()) {
            return data.toString();
        }
        return GSON.fromJson(data, dataType);
    }

    private static final class LifeCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try other factories; a LifeObservable without a type
            // argument is declined as well.
            if (getRawType(returnType) != LifeObservable.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // The upper bound turns LifeObservable<? extends Foo> into Foo.
            final Type dataType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<ResponseBody, LifeObservable<Object>>() {
                @Override
                public Type responseType() {
                    return ResponseBody.class;
                }

                @Override
                public LifeObservable<Object> adapt(Call<ResponseBody> call) {
                    return new LifeObservable<>(Observable.create(emitter -> {
                        // Each subscription clones the call, because a Retrofit Call executes only
                        // once; this lets the same LifeObservable be subscribed again.
                        Call<ResponseBody> request = call.clone();
                        // Disposal, for example by takeUntil in LifeObservable, cancels the HTTP
                        // call in progress.
                        emitter.setCancellable(request::cancel);
                        try {
                            Response<ResponseBody> response = request.execute();
                            // A non-2xx HTTP code becomes a ServiceException with that code; for
                            // example, 500 gives code 500.
                            if (!response.isSuccessful() || response.body() == null) {
                                throw new ServiceException(response.code(), "服务器错误(" + response.code() + ")");
                            }
                            emitter.onNext(readAnswer(response.body(), dataType));
                            emitter.onComplete();
                        } catch (Throwable e) {
                            // tryOnError drops the error once the subscriber is disposed, instead
                            // of passing it to RxJava's global error handler.
                            emitter.tryOnError(e);
                        }
                    }));
                }
            };
        }
    }
}
