package I1I.Ilil.IL1Iii.Iu4e28L;

import android.util.Log;

import com.lzy.okgo.model.Progress;

import network.http.client.callback.ResultListener;

/**
 * Stand-in for the HTTP client's text callback (OkGo's StringCallback, outside code no registry
 * serves, under the obfuscated names the app uses). Subclasses take the success; failure and
 * upload progress are optional.
 */
public abstract class Iu4e28L_2 implements ResultListener {

    @Override
    public void ILil(I1I.Ilil.IL1Iii.ILL.Iu4e28L_2<String> response) {
        Log.w("HttpRequest", "request failed: " + response.IL1Iii());
    }

    @Override
    public void IL1Iii(Progress progress) {
    }
}
