package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import network.http.client.callback.ResultListener;

/**
 * Stand-in for OkGo's StringCallback (outside code no registry serves), under its own names: the
 * HTTP client's text callback. Subclasses take the success; failure and upload progress are
 * optional.
 */
public abstract class StringCallback implements ResultListener {

    @Override
    public void onError(Response<String> response) {
        // OkGo prints the failure's exception here; this Response carries none.
        Log.w("HttpRequest", "request failed: " + response.body());
    }

    @Override
    public void uploadProgress(Progress progress) {
    }
}
