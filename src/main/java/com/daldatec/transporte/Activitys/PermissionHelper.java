/*
 * Handles the splash screen's runtime permission flow. ensurePermissions starts the app at once
 * when notification permission is already held; otherwise it asks for it under request code 2.
 * onPermissionResult maps the answer for that code back onto the activity, starting the app when
 * all permissions are granted and retrying otherwise.
 */
package com.daldatec.transporte.Activitys;

import android.Manifest;

import app.util3.AndroidUtils;

import androidx.core.app.ActivityCompat;

abstract class PermissionHelper
{
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] notificationPermissions = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    static void ensurePermissions(SplashActivity activity)
    {
        if(AndroidUtils.hasPermissions(activity, notificationPermissions))
        {
            activity.startApp();
        }
        else
        {
            // Request code 2 has to match the case in onPermissionResult, or the answer never
            // reaches the activity.
            ActivityCompat.requestPermissions(activity, notificationPermissions, 2);
        }
    }

    static void onPermissionResult(SplashActivity activity, int requestCode, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                if(AndroidUtils.allGranted(grantResults))
                    activity.startApp();
                else
                    activity.retryStart();
                break;
            }
            case 3:
            {
                if(AndroidUtils.allGranted(grantResults))
                    activity.onStoragePermissionGranted();
                break;
            }
        }
    }
}
