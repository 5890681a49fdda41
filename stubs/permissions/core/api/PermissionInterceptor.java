package permissions.core.api;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for XXPermissions' IPermissionInterceptor: the steps of a request, each of which an app
 * may wrap (for example to show why it asks). The defaults launch the request and pass the result
 * on to the callback.
 */
public interface PermissionInterceptor {

    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
            PermissionCallback callback) {
        PermissionRequestLauncher.launch(activity, allPermissions, this, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
            List<String> grantedPermissions, boolean all, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, all);
        }
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
            List<String> deniedPermissions, boolean never, PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
    }

    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
            boolean skipRequest, PermissionCallback callback) {
    }
}
