/*
 * Static helpers for checking runtime permissions and requesting those not yet granted, including
 * a location request that is first recorded in preferences.
 */
package com.alravik.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.alravik.android.content.utils.prefs.PreferencesManager;

public class PermissionsUtility {
    public PermissionsUtility() {
        // Always throws, so instances cannot be created and the class is used only through its
        // static members.
        throw new AssertionError();
    }

    public static final int PERMISSIONS_REQUEST = 3;

    public enum PermissionState {
        ALLOWED,
        DENIED,
        BLOCKED
    }

    //Permission checking

    public static boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On SDK levels below minVersion the permission is reported as granted without any check.
     */
    public static boolean hasPermission(Context context, String permission, int minVersion) {
        if (Build.VERSION.SDK_INT >= minVersion) {
            return PermissionsUtility.hasPermission(context, permission);
        } else {
            return true;
        }
    }

    /**
     * Returns true only when every listed permission is granted; an empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //Permission requesting

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The system dialog is shown only when the permission is missing; the result arrives in
        // the activity's permission callback under requestCode.
        if (!hasPermission(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    //Specific permissions

    //Location
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean hasLocationPermissions(Context context) {
        return hasPermissions(context, locationPermissions);
    }

    public static void requestLocationPermission(Activity activity, int permission_request) {
        // The request is recorded in preferences before the check, so it is marked even when the
        // permission is already granted and no dialog appears.
        PreferencesManager.setLocationPermissionRequested(activity);
        requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, permission_request);
    }
}
