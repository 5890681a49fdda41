package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import network.http.client.callback.DownloadListener;

import java.io.File;

/**
 * Stand-in for OkGo's FileCallback (outside code no registry serves), under its own names: the
 * HTTP client's file callback, downloading into the given folder and file name. Subclasses take
 * the success; failure and download progress are optional.
 */
public abstract class FileCallback implements DownloadListener {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File targetFile() {
        // OkGo fills a null folder or name from defaults and the response; this does not.
        return new File(destFileDir, destFileName);
    }

    @Override
    public void onError(Response<File> response) {
        Log.w("HttpRequest", "download failed: " + targetFile());
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
