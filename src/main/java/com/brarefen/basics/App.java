/*
 * Holds app-wide settings and a shared list of document files. initNormalSdkInfo copies the
 * settings into AppConfigInfo. loadFiles raises the loading flag, scans external storage on one
 * background thread, then posts the files found and lowers the flag, and observers of the LiveData
 * receive these on the main thread.
 */
package com.brarefen.basics;

import android.os.Environment;

import androidx.lifecycle.MutableLiveData;

import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.utils.AppConfigInfo;
import com.hainan.pddfb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: app-wide settings (channel, privacy and agreement pages) and the list of
 * documents found on the device, which the file library and the document list observe. The list is
 * filled by a scan of external storage for the current formats, off the main thread.
 */
public class App extends VTBApplication {

    /**
     * Channel the app is published in; the ad-config server and the privacy page take it.
     */
    public static String channelType = "huawei";

    /**
     * Copied from channelType when the class loads, so a later change to one leaves the other as
     * it was; PRIVACY_URL and TERMS_URL behave the same way.
     */
    public static String CHANNEL_TYPE = channelType;

    /**
     * Privacy page. Empty lets UserPrivacyOrAgreementActivity build its default address.
     */
    public static String appPrivacy = "";

    public static String PRIVACY_URL = appPrivacy;

    /**
     * User agreement page.
     */
    public static String appTerms = "http://privacy.example/agreement";

    public static String TERMS_URL = appTerms;

    /**
     * The documents found by the last scan.
     */
    public final MutableLiveData<List<File>> fileList = new MutableLiveData<>(new ArrayList<>());

    /**
     * The same LiveData object as fileList, so both names see every post; loadingDocuments shares
     * isLoading in the same way.
     */
    public final MutableLiveData<List<File>> documentFiles = fileList;

    /**
     * True while a scan runs.
     */
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> loadingDocuments = isLoading;

    /**
     * One worker thread, so two scans never run at once and the lists are posted only from it.
     */
    private final ExecutorService scanner = Executors.newSingleThreadExecutor();

    public static App getInstance() {
        return (App) VTBApplication.getInstance();
    }

    @Override
    public void initNormalSdkInfo() {
        // The values are copied when this runs, so later changes to the static fields do not reach
        // AppConfigInfo.
        AppConfigInfo.APPLICATION_ID = getPackageName();
        AppConfigInfo.APP_NAME = getString(R.string.app_name);
        AppConfigInfo.CHANNEL = channelType;
        AppConfigInfo.APP_PRIVACY = appPrivacy;
        AppConfigInfo.APP_TERMS = appTerms;
    }

    /**
     * Runs once the user has agreed to the privacy policy. The ad SDKs, the only third-party SDKs
     * here, start later from the launcher through AdManager.init.
     */
    @Override
    public void initThirdSdk() {
    }

    /**
     * Sets the formats (upper-case extensions) to look for and scans for them.
     */
    public void setFormats(String[] formats) {
        loadFiles(formats);
    }

    /**
     * Scans external storage for files with one of the extensions (upper case, e.g. "PDF"); the
     * result replaces fileList. A scan asked for while one runs is queued after it.
     */
    public void loadFiles(String[] formats) {
        // The formats are copied, so changing the caller's array after this call does not alter
        // the queued scan.
        final List<String> wanted = new ArrayList<>(Arrays.asList(formats));
        // postValue works from any thread; the flag goes up before the scan is queued, and each
        // scan lowers it when it ends.
        isLoading.postValue(true);
        scanner.execute(() -> {
            List<File> found = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), wanted, found);
            fileList.postValue(found);
            isLoading.postValue(false);
        });
    }

    public void loadDocuments(String[] formats) {
        loadFiles(formats);
    }

    private static void scan(File dir, List<String> wanted, List<File> found) {
        // listFiles gives null for a path that is not a readable directory, which ends that
        // branch.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Hidden entries are skipped, hidden folders with everything in them.
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, wanted, found);
            } else {
                String name = child.getName();
                int dot = name.lastIndexOf('.');
                // The text after the last dot is upper-cased before the lookup: Report.pdf gives
                // PDF, archive.tar.gz gives GZ, and a name with no dot is never added.
                if (dot >= 0 && wanted.contains(name.substring(dot + 1).toUpperCase(Locale.ROOT))) {
                    found.add(child);
                }
            }
        }
    }
}
