/*
 * Passes toApiException one throwable of each kind and checks the resulting code and message
 * strings. HTTP failures carry their status as the code, and a redirect gets its own message. A
 * parse error maps to 1001, the three socket-level failures share 1002 with a message for each
 * type, and anything else falls to 1000. httpError builds a minimal Retrofit error response with
 * an empty body.
 */
package com.brarefen.common.common;

import static org.junit.Assert.assertEquals;

import com.brarefen.common.entitys.APIException;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Each kind of request failure maps to its code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiExceptionConverterTest {

    @Test
    public void mapsEachFailureToItsCodeAndMessage() {
        assertMapped(httpError(404), "404", "The server connection failed.");
        assertMapped(httpError(302), "302", "request redirections");
        assertMapped(new JsonParseException("bad"), "1001", "Data parsing exception");
        // ConnectException is a subclass of SocketException, so it gets its own message only if
        // the converter checks it before SocketException.
        assertMapped(new ConnectException("refused"), "1002", "Network request failed, please check the network.");
        assertMapped(new SocketTimeoutException(), "1002", "Network connection timeout, please check the network.");
        assertMapped(new SocketException(), "1002", "Server Port Exception.");
        // An IllegalStateException matches no specific case and falls to the generic code.
        assertMapped(new IllegalStateException(), "1000", "Unknown network request error.");
    }

    private static void assertMapped(Throwable e, String code, String message) {
        APIException apiException = ApiExceptionConverter.toApiException(e);
        assertEquals(code, apiException.getCode());
        assertEquals(message, apiException.getMessage());
    }

    private static HttpException httpError(int status) {
        // OkHttp's Response.Builder needs a code, message, protocol and request before build
        // succeeds.
        okhttp3.Response raw = new okhttp3.Response.Builder().code(status).message("status")
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("http://localhost/").build()).build();
        // Response.error accepts only a non-2xx raw response, and the status passes through to
        // HttpException.
        return new HttpException(Response.error(ResponseBody.create(new byte[0], null), raw));
    }
}
