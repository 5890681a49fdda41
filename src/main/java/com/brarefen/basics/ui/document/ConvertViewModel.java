/*
 * Sends documents to the conversion endpoint and downloads the results. Each request is tagged
 * with this view model, so onCleared can cancel whatever is still pending when the owner goes
 * away. Results go straight to the caller's listener. Nothing is kept here apart from two
 * observable fields that a bound layout can read or set.
 */
package com.brarefen.basics.ui.document;

import network.http.client.RequestFactory;
import network.http.client.callback.ResultListener;
import network.http.client.callback.DownloadListener;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.brarefen.basics.common.ApiConfig;

import java.io.File;

public class ConvertViewModel extends AndroidViewModel {
    public ObservableField<Integer> functionType = new ObservableField<>();
    public ObservableField<File> documentFile = new ObservableField<>();

    public ConvertViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts the file, its password and the numeric conversion type under the form keys shown. The
     * outcome reaches the caller only through the listener.
     */
    public void convertFile(File file, int convertType, String pass, ResultListener listener) {
        RequestFactory.create(ApiConfig.getConvertUrl())
                .setTag(ConvertViewModel.this)
                .putFile("file", file)
                .putString("passWord", pass)
                .putInt("convertType", convertType)
                .execute(listener);
    }

    public void downLoadFile(String fileUrl, DownloadListener listener) {
        RequestFactory.download(fileUrl)
                .setTag(ConvertViewModel.this)
                .execute(listener);

    }

    /**
     * Uses the same convert URL as convertFile, with convertType choosing the operation. The
     * colour travels as four separate ints (alpha, red, green and blue), alongside the angle, font
     * size and font type.
     */
    public void addWaterMark(File file, int convertType, String pass, String waterMarkText, int degress, int fontSize, int colorA, int colorR, int colorG, int colorB, int fontType, ResultListener listener) {
        RequestFactory.create(ApiConfig.getConvertUrl())
                .setTag(ConvertViewModel.this)
                .putFile("file", file)
                .putString("passWord", pass)
                .putInt("convertType", convertType)
                .putString("contentText", waterMarkText)
                .putInt("degress", degress)
                .putInt("fontSize", fontSize)
                .putInt("colorA", colorA)
                .putInt("colorR", colorR)
                .putInt("colorG", colorG)
                .putInt("colorB", colorB)
                .putInt("fontType", fontType)
                .execute(listener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels by the same tag that all three request methods set, so any request they started
        // is covered.
        RequestFactory.getManager().cancel(ConvertViewModel.this);
    }
}
