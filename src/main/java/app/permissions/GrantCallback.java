/*
 * Single-method callback, so a lambda can hold the deferred action.
 */
package app.permissions;

/**
 * A pending action that runs once the requested permissions are granted.
 */
public interface GrantCallback {
    void onGranted();
}
