package permissions.core.api;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback: the result of a permission request.
 */
public interface PermissionCallback {

    /**
     * Some or all permissions were granted; allGranted tells which.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * Some permissions were denied; never is true when Android will not ask again.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
