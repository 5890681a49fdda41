package I1I.Ilil.IL1Iii.Iu4e28L;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import network.http.client.callback.ResultListener;

/**
 * Stand-in for the HTTP client's text callback (OkGo's StringCallback, outside code no registry
 * serves, under the obfuscated names the app uses). Subclasses take the success; failure and
 * upload progress are optional.
 */
public abstract class Iu4e28L_2 implements ResultListener {

    @Override
    public void ILil(Response<String> response) {
        Log.w("HttpRequest", "request failed: " + response.IL1Iii());
    }

    @Override
    public void IL1Iii(Progress progress) {
    }
}
