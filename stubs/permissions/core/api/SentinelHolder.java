package permissions.core.api;

/**
 * Stand-in for XXPermissions' OnPermissionPageCallback: told, on return from the settings page,
 * whether the permissions are now granted.
 */
public interface SentinelHolder {

    void onGranted();

    default void onDenied() {
    }
}
