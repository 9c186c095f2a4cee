/*
 * Reports whether the device comes from Amazon and whether Google Play services are usable.
 */
package com.alravik.android.utils

import android.content.Context
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class PlatformUtils {

    companion object {
        @JvmStatic
        val isAmazonBuild: Boolean
            get() = Build.MANUFACTURER.equals("Amazon", true)

        @JvmStatic
        fun isUsingGooglePlay(context: Context): Boolean{
            // Any result other than SUCCESS, such as services missing or outdated, gives false.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }
    }
}
