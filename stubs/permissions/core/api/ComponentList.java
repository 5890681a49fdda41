/*
 * A request gathers permissions, checks them all with isGranted and, when any is missing, hands
 * off to the interceptor's launch step; the static helpers open the matching settings page, adding
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package permissions.core.api;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for XXPermissions' entry class: checks and requests permissions through Android itself
 * (runtime permissions through requestPermissions, all-files access through its settings page), and
 * opens the app's permission settings.
 */
public final class ComponentList {

    private final Activity activity;

    private final List<String> permissions = new ArrayList<>();

    private PermissionInterceptor interceptor;

    private ComponentList(Activity activity) {
        this.activity = activity;
    }

    public static ComponentList withActivity(Activity activity) {
        return new ComponentList(activity);
    }

    public static ComponentList withFragment(Fragment fragment) {
        return new ComponentList(fragment.requireActivity());
    }

    public ComponentList permissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * A null interceptor keeps the default steps.
     */
    public ComponentList interceptor(PermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Reports at once when everything is granted; otherwise asks Android and reports its answer.
     */
    public void request(PermissionCallback callback) {
        PermissionInterceptor steps = interceptor != null ? interceptor : new PermissionInterceptor() {
        };
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            steps.grantedPermissionRequest(activity, permissions, permissions, true, callback);
            steps.finishPermissionRequest(activity, permissions, true, callback);
            return;
        }
        steps.launchPermissionRequest(activity, permissions, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // what Environment.isExternalStorageManager() checks: the app op, else the permission
                AppOpsManager ops = context.getSystemService(AppOpsManager.class);
                int mode = ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                        Process.myUid(), context.getPackageName());
                if (mode != AppOpsManager.MODE_DEFAULT) {
                    return mode == AppOpsManager.MODE_ALLOWED;
                }
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * All-files access is granted on its own settings page, not through requestPermissions.
     */
    static boolean isSpecial(String permission) {
        // Only all-files access counts as special in this stub, unlike XXPermissions, which also
        // sends permissions such as SYSTEM_ALERT_WINDOW, WRITE_SETTINGS and
        // REQUEST_INSTALL_PACKAGES to their own settings pages.
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    /**
     * The settings page for the permissions: all-files access when asked for, else the app's details.
     */
    static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        for (String permission : permissions) {
            if (isSpecial(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
            }
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    private static void startSettings(Context context, List<String> permissions) {
        Intent intent = settingsIntent(context, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPermissionActivityFromContext(Context context, String... permissions) {
        startSettings(context, Arrays.asList(permissions));
    }

    public static void startPermissionActivityFromActivity(Activity activity, String... permissions) {
        startSettings(activity, Arrays.asList(permissions));
    }

    public static void startPermissionActivityWithList(Activity activity, List<String> permissions) {
        startSettings(activity, permissions);
    }

    public static void startPermissionActivityFromFragment(Fragment fragment, String... permissions) {
        startSettings(fragment.requireActivity(), Arrays.asList(permissions));
    }

    public static void startFragmentPermissionActivityWithList(Fragment fragment, List<String> permissions) {
        startSettings(fragment.requireActivity(), permissions);
    }

    /**
     * Opens the settings page and, on return, tells callback whether the permissions are granted.
     */
    public static void startPermissionActivityWithCallback(Activity activity, String[] permissions,
            SentinelHolder callback) {
        PermissionRequestLauncher.openSettings(activity, Arrays.asList(permissions), callback);
    }

    public static void startFragmentPermissionActivityWithCallback(Fragment fragment, String[] permissions,
            SentinelHolder callback) {
        startPermissionActivityWithCallback(fragment.requireActivity(), permissions, callback);
    }
}
