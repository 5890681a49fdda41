/*
 * Turns any Throwable from a network request into an APIException that carries a code string and
 * an English message, after printing and logging the error. An HTTP error keeps its status code;
 * parse errors map to "1001", connection, timeout and socket errors to "1002", and anything else
 * to "1000". The order of the instanceof checks matters, because ConnectException is a subclass of
 * SocketException.
 */
package com.brarefen.common.common;

import android.net.ParseException;

import retrofit2.HttpException;
import com.google.gson.JsonParseException;
import com.brarefen.common.entitys.APIException;
import com.brarefen.common.utils.VtbLogUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/*
 * okhttp api异常解析类
 */
public class ApiExceptionConverter {
    public static APIException toApiException(Throwable e) {
        e.printStackTrace();
        e.printStackTrace();
        VtbLogUtil.log("okhttp请求异常", e.toString());
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The code is the HTTP status as text; for example, a 404 gives "404" with "The server
            // connection failed.". Only 302 gets the redirection message.
            APIException apiException = new APIException(e, String.valueOf(httpException.code()));
            if (httpException.code() != 302) {
                apiException.setMessage("The server connection failed.");
            } else {
                apiException.setMessage("request redirections");
            }
            return apiException;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and android.net parse errors all get code "1001".
            APIException apiException = new APIException(e, String.valueOf(1001));
            apiException.setMessage("Data parsing exception");
            return apiException;
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            // ConnectException extends SocketException, so this branch must stay ahead of the
            // SocketException branch, or a refused connection would be reported as a port error.
            APIException apiException = new APIException(e, String.valueOf(1002));
            apiException.setMessage("Network request failed, please check the network.");
            return apiException;
        } else if (e instanceof SocketTimeoutException) {
            // Timeouts share code "1002" with connection failures; only the message tells them
            // apart.
            APIException apiException = new APIException(e, String.valueOf(1002));
            apiException.setMessage("Network connection timeout, please check the network.");
            return apiException;
        } else if (e instanceof SocketException) {
            APIException apiException = new APIException(e, String.valueOf(1002));
            apiException.setMessage("Server Port Exception.");
            return apiException;
        } else {
            // Any other Throwable, including non-IO errors, gets code "1000".
            APIException apiException = new APIException(e, String.valueOf(1000));
            apiException.setMessage("Unknown network request error.");
            return apiException;

        }
    }
}
