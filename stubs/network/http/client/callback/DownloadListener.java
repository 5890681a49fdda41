package network.http.client.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Stand-in for the HTTP client facade's download callback (outside code no registry serves).
 * {@link network.http.client.HttpRequest} writes the answer's body to {@link #targetFile()} and
 * calls the rest on the Android main thread; the app extends
 * {@link com.lzy.okgo.callback.FileCallback} for it.
 */
public interface DownloadListener {
    /** Where the body is written. */
    File targetFile();

    /** The whole body is written; the response holds the file. */
    void onSuccess(Response<File> response);

    /** The download failed or came back with a status other than 2xx. */
    void onError(Response<File> response);

    /** Download progress. */
    void downloadProgress(Progress progress);
}
