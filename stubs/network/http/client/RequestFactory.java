package network.http.client;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the app's HTTP client facade (an OkGo facade, outside code no registry serves):
 * starts requests that hand on to OkHttp, and cancels them by tag.
 */
public final class RequestFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final Manager MANAGER = new Manager();

    private RequestFactory() {
    }

    /** A POST to {@code url}; its fields go as a multipart body when a file is among them. */
    public static HttpRequest create(String url) {
        return new HttpRequest(CLIENT, url, true);
    }

    /** A GET of {@code url}, for {@link HttpRequest#execute(network.http.client.callback.DownloadListener)}. */
    public static HttpRequest download(String url) {
        return new HttpRequest(CLIENT, url, false);
    }

    public static Manager getManager() {
        return MANAGER;
    }

    /** Keeps track of the requests whose listener has not heard the end yet. */
    public static final class Manager {
        private final Set<Call> calls = ConcurrentHashMap.newKeySet();

        private Manager() {
        }

        /** Cancels every unfinished request with this tag; their listeners hear nothing more. */
        public void cancel(Object tag) {
            for (Call call : calls) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }

        void track(Call call) {
            calls.add(call);
        }

        void untrack(Call call) {
            calls.remove(call);
        }
    }
}
