package permissions.core.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXPermissions' PermissionFragment: a headless fragment that asks Android for the
 * permissions (all-files access through its settings page first, then the runtime permissions) and
 * hands the answer to the interceptor's granted/denied steps.
 */
@SuppressWarnings("deprecation")
public final class PermissionRequestLauncher extends Fragment {

    private static final int REQUEST_RUNTIME = 0x5E1;

    private static final int REQUEST_SETTINGS = 0x5E2;

    private static final String TAG = "permissions.core.api.launcher";

    private List<String> allPermissions = new ArrayList<>();

    private PermissionInterceptor interceptor;

    private PermissionCallback callback;

    private SentinelHolder pageCallback;

    private boolean settingsOnly;

    public static void launch(Activity activity, List<String> permissions, PermissionInterceptor interceptor,
            PermissionCallback callback) {
        PermissionRequestLauncher fragment = new PermissionRequestLauncher();
        fragment.allPermissions = new ArrayList<>(permissions);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        attach(activity, fragment);
    }

    static void openSettings(Activity activity, List<String> permissions, SentinelHolder pageCallback) {
        PermissionRequestLauncher fragment = new PermissionRequestLauncher();
        fragment.allPermissions = new ArrayList<>(permissions);
        fragment.pageCallback = pageCallback;
        fragment.settingsOnly = true;
        attach(activity, fragment);
    }

    private static void attach(Activity activity, PermissionRequestLauncher fragment) {
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (settingsOnly) {
            startActivityForResult(ComponentList.settingsIntent(getActivity(), allPermissions), REQUEST_SETTINGS);
            return;
        }
        for (String permission : allPermissions) {
            if (ComponentList.isSpecial(permission) && !ComponentList.isGranted(getActivity(), permission)) {
                startActivityForResult(ComponentList.settingsIntent(getActivity(), allPermissions), REQUEST_SETTINGS);
                return;
            }
        }
        requestRuntime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SETTINGS) {
            return;
        }
        if (settingsOnly) {
            boolean granted = ComponentList.isGranted(getActivity(), allPermissions.toArray(new String[0]));
            detach();
            if (pageCallback != null) {
                if (granted) {
                    pageCallback.onGranted();
                } else {
                    pageCallback.onDenied();
                }
            }
            return;
        }
        requestRuntime();
    }

    private void requestRuntime() {
        List<String> runtime = new ArrayList<>();
        for (String permission : allPermissions) {
            if (!ComponentList.isSpecial(permission) && !ComponentList.isGranted(getActivity(), permission)) {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            finish();
            return;
        }
        requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            finish();
        }
    }

    /**
     * Reads the outcome from Android and reports it: granted ones, then denied ones (never when
     * Android will not show its dialog again).
     */
    private void finish() {
        Activity activity = getActivity();
        List<String> denied = ComponentList.getDenied(activity, allPermissions);
        List<String> granted = new ArrayList<>(allPermissions);
        granted.removeAll(denied);
        detach();
        PermissionInterceptor steps = interceptor != null ? interceptor : new PermissionInterceptor() {
        };
        if (denied.isEmpty()) {
            steps.grantedPermissionRequest(activity, allPermissions, granted, true, callback);
        } else {
            // The never flag stays true unless some denied runtime permission still shows a
            // rationale, so one such permission makes it false even when another is permanently
            // denied. XXPermissions sets its do-not-ask-again flag when any denied permission is
            // permanently denied.
            boolean never = true;
            for (String permission : denied) {
                if (!ComponentList.isSpecial(permission) && activity.shouldShowRequestPermissionRationale(permission)) {
                    never = false;
                }
            }
            if (!granted.isEmpty()) {
                steps.grantedPermissionRequest(activity, allPermissions, granted, false, callback);
            }
            steps.deniedPermissionRequest(activity, allPermissions, denied, never, callback);
        }
        steps.finishPermissionRequest(activity, allPermissions, false, callback);
    }

    private void detach() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
