/*
 * Declares the user service's HTTP calls for Retrofit, each answering with a LifeObservable. Calls
 * with a fixed path name it in the annotation. Login, register and phone-code register take their
 * URL from the caller through @Url. Login and register send a single form field, data.
 */
package com.lorvadex.module_user.api;

import com.brarefen.modulenet.net.LifeObservable;
import com.lorvadex.module_user.entity.UserInfoEntity;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Requests of the user service. Answers are {@code {status, msg, data}}; the typed methods get the
 * data, the ResponseBody ones the whole answer. The account-closing screen sends its phone,
 * password and code through {@link #bindPhoneRequest}.
 */
public interface UserApi {

    @POST("user/bindPhone")
    LifeObservable<String> bindPhoneRequest(@Body RequestBody body);

    @POST("user/checkAccount")
    LifeObservable<Boolean> checkAccountRequest(@Body RequestBody body);

    /**
     * Both values travel in the query string.
     */
    @GET("user/phoneData")
    LifeObservable<ResponseBody> phoneDataRequest(@Query("phone") String phone, @Query("uid") String uid);

    /**
     * The token is sent as a query parameter, not as a header.
     */
    @GET("user/info")
    LifeObservable<UserInfoEntity> userInfoRequest(@Query("token") String token);

    /**
     * @param data the request's JSON, AES-encrypted
     */
    @FormUrlEncoded
    @POST
    LifeObservable<UserInfoEntity> loginRequest(@Url String url, @Field("data") String data);

    /**
     * @param data the request's JSON, AES-encrypted
     */
    @FormUrlEncoded
    @POST
    LifeObservable<UserInfoEntity> registerRequest(@Url String url, @Field("data") String data);

    /**
     * The map becomes the body through the Retrofit instance's converter; it is not form-encoded.
     */
    @POST
    LifeObservable<UserInfoEntity> registerWithPhoneCodeRequest(@Url String url, @Body Map<String, Object> body);

    /**
     * A single form-encoded field.
     */
    @FormUrlEncoded
    @POST("user/checkToken")
    LifeObservable<String> checkTokenRequest(@Field("token") String token);

    /**
     * Four form fields, each sent exactly as the caller gives it.
     */
    @FormUrlEncoded
    @POST("user/submitToken")
    LifeObservable<String> submitTokenRequest(@Field("token") String token, @Field("type") String type,
                                              @Field("appid") String appid, @Field("just_id") String justId);

    /**
     * The caller builds the whole body, content type included.
     */
    @POST("user/sendSmsCode")
    LifeObservable<String> sendSmsCodeRequest(@Body RequestBody body);

    /**
     * The captcha image (GIF) for the id the login screen sends with its login; buffered whole, as the caller
     * reads it on the main thread.
     */
    @GET("user/captcha")
    LifeObservable<ResponseBody> downloadRequest(@Query("uuid") String uuid);

    /**
     * The answer comes back raw, so the caller reads the status and message itself.
     */
    @POST("user/changePassword")
    LifeObservable<ResponseBody> changePasswordRequest(@Body Map<String, String> body);
}
