/*
 * Runs a JDK HttpServer on an ephemeral loopback port and sets the system property
 * vtb.api.base.url to its address before each test, clearing it afterwards. Requests go through a
 * BaseCommonPresenter subclass that exposes its ApiBaseWrapper and its consumer helper. The
 * callback stores results in AtomicReferences because they may arrive from another thread, and
 * awaitMain polls while idling the main looper so that callbacks posted there can run. The second
 * test calls ApiBaseService directly and blocks, comparing the headers an echo endpoint sees with
 * and without a request-specific interceptor.
 */
package com.brarefen.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarefen.common.TestVtbApplication;
import com.brarefen.common.base.BaseCommonPresenter;
import com.brarefen.common.base.BaseView;
import com.brarefen.common.entitys.APIException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;

/**
 * A request through the Retrofit client of Api, handed to a presenter's callback: a JSON answer
 * reaches onNext, an HTTP error reaches onError as an APIException with the status as its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestVtbApplication.class)
public class ApiBaseWrapperTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the path /ok succeeds, with a JSON body whose data is "done"; any other path
            // gets a 500 with an empty object, which drives the error branch.
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = (ok ? "{\"code\":0,\"data\":\"done\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            // The declared length equals the byte count, so the client reads the whole body as a
            // fixed-length response.
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Retrofit rejects a base URL that does not end in a slash, so the trailing "/" is
        // required.
        System.setProperty("vtb.api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps this server's address from leaking into later tests in the
        // same JVM.
        System.clearProperty("vtb.api.base.url");
    }

    @Test
    public void answerReachesOnNextAndHttpErrorReachesOnError() throws Exception {
        Presenter presenter = new Presenter();
        AtomicReference<Object> answer = new AtomicReference<>();
        AtomicReference<APIException> error = new AtomicReference<>();
        SimpleMyCallBack<Object> callBack = new SimpleMyCallBack<Object>() {
            @Override
            public void onNext(Object o) {
                answer.set(o);
            }

            @Override
            public void onError(APIException e) {
                error.set(e);
            }
        };

        // "ok" is a relative path that resolves against the base URL to /ok.
        presenter.request(presenter.wrapper().commonRequest_get_object("ok"), callBack);
        awaitMain(answer);
        // An Object-typed answer arrives as a Map of the JSON fields, which is why the cast works.
        assertEquals("done", ((Map<?, ?>) answer.get()).get("data"));

        presenter.request(presenter.wrapper().commonRequest_get_object("missing"), callBack);
        awaitMain(error);
        // The HTTP status becomes the exception code as a string, with the same message
        // ApiExceptionConverter gives for any HTTP error.
        assertEquals("500", error.get().getCode());
        assertEquals("The server connection failed.", error.get().getMessage());
        // The error path must hide the loading indicator; checking > 0 rather than == 1 allows
        // hides from the earlier successful request too.
        assertTrue(presenter.view.hidden > 0);
    }

    @Test
    public void aRequestsOwnInterceptorReplacesTheDefaultHeadersForThatRequestOnly() {
        // HttpServer accepts new contexts while it is running and matches the longest path prefix,
        // so /echo takes precedence over the root handler.
        server.createContext("/echo", exchange -> {
            // A missing header reads as null and concatenates as "null", so each side of the comma
            // shows whether that header was sent.
            String seen = exchange.getRequestHeaders().getFirst("X-HB-Client-Type") + ","
                    + exchange.getRequestHeaders().getFirst("X-Token");
            byte[] body = ("{\"seen\":\"" + seen + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        Interceptor token = chain -> chain.proceed(chain.request().newBuilder().addHeader("X-Token", "t1").build());
        // The third call repeats the first to prove that the custom interceptor did not stick to
        // the shared default client.
        assertEquals("ayb-android,null", seen(Api.getService(), url));
        // With a custom interceptor, the default X-HB-Client-Type header is absent and only
        // X-Token is sent.
        assertEquals("null,t1", seen(Api.getService(token), url));
        assertEquals("ayb-android,null", seen(Api.getService(), url));
    }

    private static Object seen(ApiBaseService service, String url) {
        // blockingFirst waits on the test thread, so this path needs no looper idling.
        return ((Map<?, ?>) service.commonRequest_get_object(url).blockingFirst()).get("seen");
    }

    private static void awaitMain(AtomicReference<?> ref) throws InterruptedException {
        // Waits up to 200 × 25 ms = 5 s and stops early once the reference is set; on a timeout it
        // simply falls through, and the following assertion fails on null.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A presenter whose view counts hidden loading indicators. */
    private static class Presenter extends BaseCommonPresenter<CountingView> {
        Presenter() {
            super(new CountingView());
        }

        ApiBaseWrapper wrapper() {
            return mApiWrapper;
        }

        void request(io.reactivex.rxjava3.core.Observable<?> observable, SimpleMyCallBack<Object> callBack) {
            // Subscribes through the base presenter's own helper, so its loading and error
            // handling are exercised rather than bypassed.
            newMyConsumer(observable, callBack);
        }
    }

    private static class CountingView implements BaseView {
        int hidden;

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void hideLoading() {
            // Counting instead of setting a flag lets the assertion tolerate more than one hide.
            hidden++;
        }
    }
}
