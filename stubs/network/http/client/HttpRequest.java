package network.http.client;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import network.http.client.callback.DownloadListener;
import network.http.client.callback.ResultListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for a request of the app's HTTP client facade (OkGo, outside code no registry serves),
 * handed on to OkHttp. It runs on OkHttp's threads and calls its listener on the Android main
 * thread, with progress counted from the bytes sent or received.
 */
public class HttpRequest {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final OkHttpClient client;
    private final String url;
    private final boolean post;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;

    HttpRequest(OkHttpClient client, String url, boolean post) {
        this.client = client;
        this.url = url;
        this.post = post;
    }

    /** Tags the request for {@link RequestFactory.Manager#cancel(Object)}. */
    public HttpRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest putFile(String key, File file) {
        return put(key, file);
    }

    /** Adds a text field; a null value is left out. */
    public HttpRequest putString(String key, String value) {
        return put(key, value);
    }

    public HttpRequest putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    private HttpRequest put(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /** Sends the request; the listener gets upload progress, then the answer's text, both on the main thread. */
    public void execute(ResultListener listener) {
        Call[] sent = new Call[1];
        sent[0] = client.newCall(build((done, total) -> onMain(sent[0], () -> listener.uploadProgress(new Progress(done, total)))));
        Call call = sent[0];
        RequestFactory.getManager().track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, () -> listener.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (response.isSuccessful()) {
                    finish(call, () -> listener.onSuccess(new Response<>(text)));
                } else {
                    finish(call, () -> listener.onError(new Response<>(text)));
                }
            }
        });
    }

    /** Sends the request and writes the answer's body to the listener's file, with progress. */
    public void execute(DownloadListener listener) {
        File target = listener.targetFile();
        Call call = client.newCall(build(null));
        RequestFactory.getManager().track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, () -> listener.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        finish(call, () -> listener.onError(new Response<>(null)));
                        return;
                    }
                    long total = body.contentLength();
                    ProgressReporter reporter = (done, all) -> onMain(call, () -> listener.downloadProgress(new Progress(done, all)));
                    Files.createDirectories(target.getAbsoluteFile().getParentFile().toPath());
                    try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(target.toPath())) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            lastPercent = report(reporter, done, total, lastPercent);
                        }
                        if (total < 0) {
                            reporter.progress(done, done);
                        }
                    }
                    finish(call, () -> listener.onSuccess(new Response<>(target)));
                } catch (IOException e) {
                    target.delete();
                    finish(call, () -> listener.onError(new Response<>(null)));
                }
            }
        });
    }

    private Request build(ProgressReporter uploadProgress) {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (!post) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            params.forEach((key, value) -> query.addQueryParameter(key, String.valueOf(value)));
            return builder.url(query.build()).get().build();
        }
        RequestBody body;
        if (params.values().stream().anyMatch(value -> value instanceof File)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.forEach((key, value) -> {
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(key, file.getName(), RequestBody.create(file, OCTET_STREAM));
                } else {
                    multipart.addFormDataPart(key, (String) value);
                }
            });
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            params.forEach((key, value) -> form.add(key, (String) value));
            body = form.build();
        }
        return builder.url(url).post(new CountingBody(body, uploadProgress)).build();
    }

    /** Reports when the whole percentage changes or the transfer completes; returns the percentage reported last. */
    private static int report(ProgressReporter reporter, long done, long total, int lastPercent) {
        if (total <= 0) {
            return lastPercent;
        }
        int percent = (int) (done * 100 / total);
        if (percent != lastPercent || done >= total) {
            reporter.progress(done, total);
        }
        return percent;
    }

    /** Calls the listener's last callback on the main thread, unless the request was cancelled. */
    private static void finish(Call call, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RequestFactory.getManager().untrack(call);
            if (!call.isCanceled()) {
                callback.run();
            }
        });
    }

    private static void onMain(Call call, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!call.isCanceled()) {
                callback.run();
            }
        });
    }

    private interface ProgressReporter {
        void progress(long done, long total);
    }

    /** A request body that reports the bytes written through it. */
    private static final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressReporter reporter;

        CountingBody(RequestBody delegate, ProgressReporter reporter) {
            this.delegate = delegate;
            this.reporter = reporter;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long done;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    done += byteCount;
                    if (reporter != null) {
                        lastPercent = report(reporter, done, total, lastPercent);
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
