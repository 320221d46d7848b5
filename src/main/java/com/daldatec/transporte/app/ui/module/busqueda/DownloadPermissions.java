package com.daldatec.transporte.app.ui.module.busqueda;

import app.util3.AndroidUtils;
import app.permissions.GrantCallback;

import android.Manifest;
import android.os.Build;

import com.daldatec.transporte.app.utils.instanciable.FileDownloadHelper;

import java.lang.ref.WeakReference;

import androidx.core.app.ActivityCompat;

/*
   Encapsulates the permission logic for file downloads:

     requestAndDownload()  — gates behind storage permissions (or none on Android 10+)
     handlePermissionResult() — forwards the OS callback to a held PendingDownload
*/
abstract class DownloadPermissions {

    /**
     * Both storage permissions are requested together with request code 1, which
     * handlePermissionResult checks.
     */
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only one pending download is kept; a second request before the result replaces the first.
     */
    private static GrantCallback pendingCallback = null;

    static void requestAndDownload(ResultadosBusquedaActivity activity, FileDownloadHelper helper) {
        // API 29 and above need no storage permission here, so the download starts immediately.
        if (Build.VERSION.SDK_INT > 28) {
            // No runtime storage permission requested on API 29+
            activity.startFileDownload(helper);
        } else if (AndroidUtils.hasPermissions(activity, storagePermissions)) {
            activity.startFileDownload(helper);
        } else {
            // Store a weak reference so the callback doesn't leak the Activity
            pendingCallback = new PendingDownload(activity, helper);
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    static void handlePermissionResult(ResultadosBusquedaActivity activity, int requestCode, int[] grantResults) {
        // Ignores results for other request codes, leaving any pending download untouched.
        if (requestCode != 1) return;

        if (AndroidUtils.allGranted(grantResults)) {
            if (pendingCallback != null) pendingCallback.onGranted();
        } else {
            // When the user has permanently denied the permission, no rationale can be shown, so
            // the user is pointed to app settings.
            if (! AndroidUtils.shouldShowRationale(activity, storagePermissions))
                activity.openAppSettings();
        }
        // Cleared whatever the outcome, so a result runs at most one download.
        pendingCallback = null;
    }

    // Holds a weak reference to the Activity to avoid context leaks

    private static final class PendingDownload implements GrantCallback {
        private final WeakReference<ResultadosBusquedaActivity> activityRef;
        private final FileDownloadHelper helper;

        private PendingDownload(ResultadosBusquedaActivity activity, FileDownloadHelper helper) {
            this.activityRef = new WeakReference<>(activity);
            this.helper = helper;
        }

        @Override
        public void onGranted() {
            ResultadosBusquedaActivity activity = activityRef.get();
            // If the activity has already been collected, the download is dropped without notice.
            if (activity == null) return;
            activity.startFileDownload(helper);
        }
    }
}
