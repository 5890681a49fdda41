package I1I.Ilil.IL1Iii.Iu4e28L;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import network.http.client.callback.DownloadListener;

import java.io.File;

/**
 * Stand-in for the HTTP client's file callback (OkGo's FileCallback, outside code no registry
 * serves, under the obfuscated names the app uses): downloads into the given folder and file
 * name. Subclasses take the success; failure and download progress are optional.
 */
public abstract class I1I_2 implements DownloadListener {
    private final String destFileDir;
    private final String destFileName;

    public I1I_2(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File targetFile() {
        return new File(destFileDir, destFileName);
    }

    @Override
    public void ILil(Response<File> response) {
        Log.w("HttpRequest", "download failed: " + targetFile());
    }

    @Override
    public void I丨L(Progress progress) {
    }
}
