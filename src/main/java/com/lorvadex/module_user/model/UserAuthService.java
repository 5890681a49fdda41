/*
 * Static gateway for the user module's account requests: phone binding, account and token checks,
 * password login, two registration flows, SMS codes, captcha image download, password change and
 * user-info lookup. Most request methods follow the same sequence: check inputs locally (showing a
 * toast and returning on the first failure), call onHandlerStart on the callback, make sure the
 * shared userApi exists, build the request, and subscribe with an observer tied to the given
 * LifecycleOwner that passes success or error to the callback. One userApi instance is shared by
 * all methods and is created lazily from the Retrofit builder that the debug flag selects.
 * Successful login and registration also write the returned entity into the UserInfoUtils
 * singleton.
 */
package com.lorvadex.module_user.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.modulenet.callback.RequestCallback;
import com.brarefen.modulenet.callback.TokenRequestCallback;
import com.brarefen.modulenet.net.DefaultObserver;
import com.brarefen.modulenet.net.RetrofitUtils;
import com.brarefen.modulenet.net.TokenObserver;
import com.lorvadex.module_user.api.UserApi;
import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.utils.AESUtils;
import com.lorvadex.module_user.utils.NetConstants;
import com.lorvadex.module_user.utils.UserInfoUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class UserAuthService {

    /**
     * Shared Retrofit service built by initApi. Because it is public and static, any code can
     * replace or clear it, and the next request method rebuilds it only if it was set to null.
     */
    public static UserApi userApi;
    /**
     * Default application id that sendSmsCode sends as app_id. Methods that take their own appId
     * parameter shadow this field and send the argument instead.
     */
    public static String appId = "com.brarefen.wpsexcel";

    static {
        // Builds userApi as soon as the class loads, so the initApi call in each method normally
        // finds it already set.
        initApi();
    }

    /**
     * 绑定手机号
     *
     * @param owner    LifecycleOwner
     * @param appId    appId
     * @param password 密码
     * @param token    token
     * @param id       id
     * @param phone    手机号
     * @param phoneId  手机id
     * @param code     验证码
     * @param callback 回调
     */
    public static void bindPhone(LifecycleOwner owner, String appId, String password, String token, int id, String phone, String phoneId, String code, RequestCallback<String> callback) {
        // A failed check here or in the other methods shows a toast and returns before
        // onHandlerStart, so the callback gets no call at all. Callers cannot rely on onFailed to
        // end a loading state when input is rejected.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showShort("token为空！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // A phone number passes only if it starts with "1" and has exactly 11 characters:
        // "13800138000" passes, while "1380013800" (10 characters) and "23800138000" fail.
        if ((!TextUtils.isEmpty(phone)) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // onHandlerStart runs only after every check passes, just before the request is sent.
        callback.onHandlerStart();
        initApi();
        // The body is this map serialized as JSON with a UTF-8 JSON content type. userid goes out
        // as a number and the other fields as strings.
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appId);
        map.put("userid", id);
        map.put("phone", phone);
        map.put("password", password);
        map.put("uuid", phoneId);
        map.put("code", code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                GsonUtils.toJson(map));
        // with(owner) ties the subscription to the caller's lifecycle. The observer relays the
        // server's string or error message unchanged.
        userApi.bindPhoneRequest(requestBody).with(owner).subscribe(new DefaultObserver<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 校验账号
     *
     * @param owner
     * @param phone
     * @param callback
     */
    public static void checkAccount(LifecycleOwner owner, String phone, RequestCallback<Boolean> callback) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if ((!TextUtils.isEmpty(phone)) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        callback.onHandlerStart();
        initApi();
        Map<String, Object> map = new HashMap<>();
        // The phone number is sent under the key "account", and the Boolean result is passed
        // through as is.
        map.put("account", phone);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                GsonUtils.toJson(map));
        userApi.checkAccountRequest(requestBody).with(owner).subscribe(new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 登录，密钥/授权码
     *
     * @param ower
     * @param accessToken
     * @param callback
     */
    public static void loginByAccessToken(LifecycleOwner ower, String accessToken, RequestCallback<UserInfoEntity> callback) {
        // Only an empty token is rejected. Otherwise the method signals start and builds a JSON
        // body with type "5" and the token.
        if (TextUtils.isEmpty(accessToken)) {
            ToastUtils.showShort("accessToken为空，登录失败！");
            return;
        }
        callback.onHandlerStart();
        initApi();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "5");
        map.put("access_token", accessToken);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                GsonUtils.toJson(map));

    }


    /**
     * 初始化api
     */
    private static void initApi() {
        // Creates the service only when none exists, so the debug flag is read once per build of
        // userApi. Changing AppConfigInfo.APP_DEBUG later does not redirect an instance that
        // already exists.
        if (userApi == null) {
            userApi = createRetrofitBuilder().build().create(UserApi.class);
        }
    }

    /**
     * 获取手机数据
     *
     * @param ower
     * @param phone
     * @param phone_confirm
     * @param uid
     * @param callback
     */
    public static void fetchPhoneData(LifecycleOwner ower, String phone, String phone_confirm, String uid, RequestCallback<String> callback) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // The confirmation is compared before the format check. A null or different phone_confirm
        // therefore fails with the mismatch toast even when phone itself is malformed.
        if (!phone.equals(phone_confirm)) {
            ToastUtils.showShort("重复输入的手机号不正确");
            return;
        }
        if ((!TextUtils.isEmpty(phone)) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        callback.onHandlerStart();
        initApi();
        // Unlike the JSON-body methods, phone and uid are passed straight to phoneDataRequest, and
        // the raw ResponseBody is parsed here by hand.
        userApi.phoneDataRequest(phone, uid).with(ower).subscribe(new DefaultObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody s) {
                try {
                    JsonElement jsonElement = JsonParser.parseString(s.string());
                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        // Only status 10000 counts as success. Any other status sends the server's
                        // msg field to onFailed.
                        int status = jsonObject.get("status").getAsInt();
                        if (status == 10000) {
                            JsonElement jsonObject2 = jsonObject.get("data");
                            // data is read as a string. If it is empty the callback gets no
                            // result, and a body that is not a JSON object likewise produces no
                            // callback.
                            String codeData = jsonObject2.getAsString();
                            if (!StringUtils.isEmpty(codeData)) {
                                callback.onSuccess(codeData);
                            }
                        } else {
                            String msg = jsonObject.get("msg").getAsString();
                            Log.e("PayViewModel", "getAppProductList msg:" + msg);
                            callback.onFailed(msg);
                        }
                    }
                } catch (IOException e) {
                }
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });

    }

    /**
     * 登录/注册 后，会给token，通过token获取用户信息。
     *
     * @param token    token
     * @param callback 回调
     */
    public static void fetchUserInfoByToken(LifecycleOwner owner, String token, TokenRequestCallback<UserInfoEntity> callback) {
        // No token check is done here. An empty token is sent as is, and the outcome comes back
        // through the TokenObserver.
        callback.onHandlerStart();
        initApi();
        userApi.userInfoRequest(token).with(owner).subscribe(new TokenObserver<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                if (userInfoEntity != null) {
                    // Only the nested userInfo is copied into the singleton's existing entity,
                    // which is then saved locally. A null response skips the caching, but
                    // onSuccess still receives null.
                    UserInfoUtils.getInstance().getUserInfoEntity().setUserInfo(userInfoEntity.getUserInfo());
                    UserInfoUtils.getInstance().saveUserInfoToLocal(UserInfoUtils.getInstance().getUserInfoEntity());
                }
                callback.onSuccess(userInfoEntity);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }

            // Token errors are kept apart from ordinary errors and routed to onTokenFailed with
            // their code and message.
            @Override
            public void onTokenError(int code, String message) {
                callback.onTokenFailed(code, message);
            }

        });
    }

    /**
     * 获取用户信息：the user data of the account whose token is given, handed to the callback.
     *
     * @param owner    LifecycleOwner
     * @param token    token
     * @param callback 回调
     */
    public static void fetchUserInfo(LifecycleOwner owner, String token, TokenRequestCallback<UserInfoEntity> callback) {
        callback.onHandlerStart();
        initApi();
        // Same request as fetchUserInfoByToken, but the result is only forwarded; nothing is
        // written to UserInfoUtils or to local storage.
        userApi.userInfoRequest(token).with(owner).subscribe(new TokenObserver<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                callback.onSuccess(userInfoEntity);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onTokenError(int code, String message) {
                callback.onTokenFailed(code, message);
            }
        });
    }

    /**
     * 获取retrofitBuilder
     *
     * @return retrofitBuilder
     */
    public static Retrofit.Builder createRetrofitBuilder() {
        // Picks the debug or release base URL from the app-wide flag. The builder is returned
        // unbuilt, so callers such as initApi call build() themselves.
        boolean debug = AppConfigInfo.APP_DEBUG;
        Retrofit.Builder builder = null;
        if (debug) {
            builder = RetrofitUtils.getRetrofitBuilder(NetConstants.BASE_DEBUG_URL);
        } else {
            builder = RetrofitUtils.getRetrofitBuilder(NetConstants.BASE_RELEASE_URL);
        }
        return builder;
    }

    /**
     * 密码登录
     *
     * @param ower     Lifecycle
     * @param appId    appId
     * @param phone    手机号
     * @param pwd      密码
     * @param phoneId  手机id
     * @param code     验证码
     * @param callback 回调
     */
    public static void loginWithPassword(LifecycleOwner ower, String appId, String phone, String pwd, String phoneId, String code, RequestCallback<UserInfoEntity> callback) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // Same phone rule as elsewhere: it starts with "1" and has exactly 11 characters. Password
        // length is not checked at login, and the verification code is not checked here at all.
        if ((!TextUtils.isEmpty(phone)) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        callback.onHandlerStart();
        initApi();
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appId);
        map.put("phone", phone);
        map.put("password", pwd);
        map.put("uuid", phoneId);
        map.put("code", code);
        // platform is put as the integer 0, so it serializes as a JSON number.
        map.put("platform", 0);
        // The map is turned into JSON with a plain Gson instance, which leaves out null values
        // such as a missing phoneId or code. The JSON is then encrypted with AESUtils and posted
        // to the URL from NetConstants.getLoginUrl.
        userApi.loginRequest(NetConstants.getLoginUrl(), AESUtils.encrypt(new Gson().toJson(map))).with(ower).subscribe(new DefaultObserver<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity s) {
                // The whole returned entity replaces the one held by UserInfoUtils.
                // fetchUserInfoByToken, by contrast, only updates the nested userInfo.
                UserInfoUtils.getInstance().setUserInfoEntity(s);
                callback.onSuccess(s);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });

    }


    /**
     * 验证token是否有效
     *
     * @param owner
     * @param token
     * @param callback
     */
    public static void checkToken(LifecycleOwner owner, String token, TokenRequestCallback<String> callback) {
        // An empty token stops here with a toast. Otherwise the token goes to checkTokenRequest,
        // and token errors arrive through onTokenFailed.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showShort("Token无效！");
            return;
        }
        callback.onHandlerStart();
        initApi();
        userApi.checkTokenRequest(token).with(owner).subscribe(new TokenObserver<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onTokenError(int code, String message) {
                callback.onTokenFailed(code, message);
            }
        });
    }

    /**
     * 注册
     *
     * @param ower            Lifecycle
     * @param phone           手机号
     * @param pwd             密码
     * @param phone_confirm   确认手机号
     * @param pwd_confirm     确认密码
     * @param uid             手机id
     * @param confirm_captcha 验证码
     * @param callback        回调
     */
    public static void register(LifecycleOwner ower, String appId, String phone, String pwd, String phone_confirm, String pwd_confirm, String uid, String confirm_captcha, RequestCallback<UserInfoEntity> callback) {
        // Checks run in a fixed order and the first failure wins: phone, phone format, password,
        // confirmation phone and its format, confirmation password, both lengths, password match,
        // then phone match.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if ((!TextUtils.isEmpty(phone)) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(phone_confirm)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if ((!TextUtils.isEmpty(phone_confirm)) && (!phone_confirm.startsWith("1") || phone_confirm.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd_confirm)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // Length is counted in chars: a 7-character password is rejected and an 8-character one
        // passes.
        if (pwd.length() < 8) {
            ToastUtils.showShort("密码必须大于8位");
            return;
        }
        if (pwd_confirm.length() < 8) {
            ToastUtils.showShort("密码必须大于8位");
            return;
        }
        if (!pwd.equals(pwd_confirm)) {
            ToastUtils.showShort("两次输入的密码不一致");
            return;
        }
        // Example: phone "13800138000" with phone_confirm "13800138001" passes every format and
        // password check and is rejected only at this last step.
        if (!phone.equals(phone_confirm)) {
            ToastUtils.showShort("两次输入的手机号不一致");
            return;
        }
        // Here initApi runs before onHandlerStart, the reverse of the other methods. Both happen
        // only after all checks pass.
        initApi();
        callback.onHandlerStart();
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appId);
        map.put("phone", phone);
        map.put("password", pwd);
        map.put("uuid", uid);
        map.put("code", confirm_captcha);
        map.put("platform", 0);
        // Same encrypted-JSON path as loginWithPassword, posted to the register URL.
        // confirm_captcha is sent under "code" and uid under "uuid".
        userApi.registerRequest(NetConstants.getRegisterUrl(), AESUtils.encrypt(new Gson().toJson(map))).with(ower).subscribe(new DefaultObserver<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity s) {
                // A successful registration replaces the UserInfoUtils entity, so the new account
                // becomes the current user's data straight away.
                UserInfoUtils.getInstance().setUserInfoEntity(s);
                callback.onSuccess(s);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 上传token，绑定注册
     *
     * @param owner
     * @param token
     * @param callback
     */
    public static void submitToken(LifecycleOwner owner, String appid, String just_id, String token, TokenRequestCallback<String> callback) {
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showShort("Token无效！");
            return;
        }
        callback.onHandlerStart();
        initApi();
        // The token, the fixed string "1", appid and just_id are passed as separate arguments to
        // submitTokenRequest.
        userApi.submitTokenRequest(token, "1", appid, just_id).with(owner).subscribe(new TokenObserver<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onTokenError(int code, String message) {
                callback.onTokenFailed(code, message);
            }
        });
    }

    /**
     * 发送短信验证码。
     *
     * @param owner  Lifecycle
     * @param phone  手机号
     * @param apiKey 回调
     */
    public static void sendSmsCode(LifecycleOwner owner, String phone, RequestCallback<String> apiKey) {
        // No phone check happens here, so empty or malformed numbers reach the server. The
        // callback is named apiKey but is used as the request callback.
        apiKey.onHandlerStart();
        initApi();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("is_encrypt", "1");
        // Uses the static appId field rather than a parameter.
        map.put("app_id", appId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtils.toJson(map));
        userApi.sendSmsCodeRequest(requestBody).with(owner).subscribe(new DefaultObserver<String>() {
            @Override
            public void onSuccess(String s) {
                apiKey.onSuccess(s);
            }

            @Override
            public void onError(String msg) {
                apiKey.onFailed(msg);
            }
        });
    }

    /**
     * 注册
     *
     * @param ower          LifecycleOwner
     * @param phone         手机号
     * @param pwd           密码
     * @param phone_confirm 确认手机号
     * @param pwd_confirm   确认密码
     * @param uid           手机id
     * @param phone_code    验证码
     * @param callback      回调
     */
    public static void registerWithPhoneCode(LifecycleOwner ower, String appId, String phone, String pwd, String phone_confirm, String pwd_confirm, String uid, String phone_code, RequestCallback<UserInfoEntity> callback) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if ((!TextUtils.isEmpty(phone)) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(phone_confirm)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if ((!TextUtils.isEmpty(phone_confirm)) && (!phone_confirm.startsWith("1") || phone_confirm.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd_confirm)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (pwd.length() < 8) {
            ToastUtils.showShort("密码必须大于8位");
            return;
        }
        if (pwd_confirm.length() < 8) {
            ToastUtils.showShort("密码必须大于8位");
            return;
        }
        if (!pwd.equals(pwd_confirm)) {
            ToastUtils.showShort("两次输入的密码不一致");
            return;
        }
        if (!phone.equals(phone_confirm)) {
            ToastUtils.showShort("两次输入的手机号不一致");
            return;
        }
        // Unlike register, this flow requires a non-empty verification code.
        if (StringUtils.isEmpty(phone_code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        initApi();
        callback.onHandlerStart();
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appId);
        map.put("phone", phone);
        map.put("password", pwd);
        // The code goes under "phoneCode", with gender 0 and an empty nickname as fixed defaults.
        map.put("phoneCode", phone_code);
        map.put("platform", 0);
        map.put("gender", 0);
        map.put("nickname", "");
        // The map itself is handed to registerWithPhoneCodeRequest; it is neither encrypted nor
        // wrapped in a RequestBody here.
        userApi.registerWithPhoneCodeRequest(NetConstants.getRegisterPhoneCodeUrl(), map).with(ower).subscribe(new DefaultObserver<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity s) {
                UserInfoUtils.getInstance().setUserInfoEntity(s);
                callback.onSuccess(s);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 下载图片
     *
     * @param owner    LifecycleOwner
     * @param context  Context
     * @param url      图片地址
     * @param callback 回调
     */
    public static void downloadCaptchaImage(LifecycleOwner owner, Context context, String url, RequestCallback<String> callback) {
        callback.onHandlerStart();
        initApi();
        // The map step turns the downloaded body into a file path before the observer sees it, so
        // onSuccess receives a path string rather than bytes.
        userApi.downloadRequest(url).with(owner).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Throwable {
                // If there is no byte stream or no Context, null is returned instead of a path.
                if (responseBody.byteStream() != null && context != null) {
                    long time = System.currentTimeMillis();
                    // The file goes in the app cache directory and is named after the current time
                    // in milliseconds: a time of 12345 gives "<cacheDir>/12345.gif".
                    String filePath = context.getCacheDir() + File.separator + time + ".gif";
                    FileOutputStream fos = new FileOutputStream(new File(filePath));
                    InputStream is = responseBody.byteStream();
                    byte[] bytes = new byte[1024];
                    try {
                        int len;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = is.read(bytes, 0, bytes.length)) != -1) {
                            fos.write(bytes, 0, len);
                        }
                    } catch (IOException e) {
                        Log.e("RequestInfoModel", "read ver code error:" + e.getMessage());
                        // If reading or writing fails, the path becomes an empty string, so the
                        // callback gets "" rather than the path of a partial file. The output
                        // stream is still closed in finally.
                        filePath = "";
                    } finally {
                        fos.close();
                    }
                    return filePath;
                }
                return null;
            }
        }).subscribe(new DefaultObserver<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param ower            LifecycleOwner
     * @param appId           appId
     * @param phone           手机号
     * @param old_pwd         老密码
     * @param new_pwd         新密码
     * @param new_pwd_confirm 确认新密码
     * @param callback        回调
     */
    public static void changePassword(LifecycleOwner ower, String appId, String phone, String old_pwd, String new_pwd, String new_pwd_confirm, RequestCallback<Boolean> callback) {

        // Checks run in this order: phone present and well formed; old password present and at
        // least 8 characters; both new passwords present and at least 8 characters; new passwords
        // equal; new password different from the old one.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if ((!TextUtils.isEmpty(phone)) && (!phone.startsWith("1") || phone.length() != 11)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(old_pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (old_pwd.length() < 8) {
            ToastUtils.showShort("密码必须大于8位");
            return;
        }
        if (TextUtils.isEmpty(new_pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(new_pwd_confirm)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (new_pwd.length() < 8) {
            ToastUtils.showShort("新密码必须大于8位");
            return;
        }
        if (new_pwd_confirm.length() < 8) {
            ToastUtils.showShort("新密码必须大于8位");
            return;
        }
        if (!new_pwd.equals(new_pwd_confirm)) {
            ToastUtils.showShort("两次输入的密码不一样！");
            return;
        }

        // The strings are compared exactly, so a new password that differs from the old one only
        // in letter case is accepted.
        if (old_pwd.equals(new_pwd)) {
            ToastUtils.showShort("新密码不能和旧密码一样！");
            return;
        }
        callback.onHandlerStart();
        initApi();
        // All values here are strings, so the map is typed Map<String, String>.
        Map<String, String> map = new HashMap<>();
        map.put("password", old_pwd);
        map.put("newpassword", new_pwd);
        map.put("phone", phone);
        map.put("appid", appId);
        userApi.changePasswordRequest(map).with(ower).subscribe(new DefaultObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody s) {
                try {
                    JsonElement jsonElement = JsonParser.parseString(s.string());
                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        int status = jsonObject.get("status").getAsInt();
                        // On status 10000 the data object is parsed as a UserInfoEntity. A
                        // non-null result reports true; otherwise "密码修改失败" goes to onFailed.
                        if (status == 10000) {
                            JsonElement jsonObject2 = jsonObject.get("data").getAsJsonObject();
                            if (jsonObject2 != null && jsonObject2.isJsonObject()) {
                                UserInfoEntity userInfoEntity = new Gson().fromJson(jsonObject2, UserInfoEntity.class);
                                if (userInfoEntity != null) {
                                    callback.onSuccess(true);
                                } else {
                                    callback.onFailed("密码修改失败");
                                }
                            }
                        } else {
                            // Any other status hands the server's msg to onFailed.
                            String msg = jsonObject.get("msg").getAsString();
                            Log.e("PayViewModel", "getAppProductList msg:" + msg);
                            callback.onFailed(msg);
                        }
                    }
                } catch (IOException e) {
                }
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });

    }
}
