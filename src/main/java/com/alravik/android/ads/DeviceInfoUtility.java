/*
 * Reports device facts used when picking ad configuration: a screen-size bucket name and the app's
 * version name. Both methods are static and read only the given Context.
 */
package com.alravik.android.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DeviceInfoUtility {

    private static final String NORMAL = "normal";
    private static final String LARGE = "large";
    private static final String XLARGE = "xlarge";


    /**
     * Phones always get "normal". On tablets the screenLayout size bits pick the bucket: small and
     * normal give "normal", large gives "large", and xlarge, undefined or any other value gives
     * "xlarge".
     */
    static String getScreenSize(Context context) {
        String size = NORMAL;
        Resources resources = context.getResources();
        if (resources != null && context.getResources().getBoolean(R.bool.isTablet)) {
            // 0xf masks out the screen size bits of screenLayout
            int layout = context.getResources().getConfiguration().screenLayout & 0xf;
            switch (layout) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    size = NORMAL;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    size = LARGE;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                default:
                    size = XLARGE;
            }
        }
        return size;
    }

    /**
     * Returns null, after printing the stack trace, when the package lookup throws
     * NameNotFoundException.
     */
    static String getVersion(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
