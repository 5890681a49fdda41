package network.http.client.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Stand-in for the HTTP client facade's text-answer callback (outside code no registry serves).
 * {@link network.http.client.HttpRequest} calls it on the Android main thread; the app extends
 * {@link com.lzy.okgo.callback.StringCallback} for it.
 */
public interface ResultListener {
    /** The request came back with a 2xx status; the response holds the answer's text. */
    void onSuccess(Response<String> response);

    /** The request failed, or came back with another status (its text, if any, in the response). */
    void onError(Response<String> response);

    /** Upload progress of the request body. */
    void uploadProgress(Progress progress);
}
