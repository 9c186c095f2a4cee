// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the app's class that
// gives the take-off settings and is told when the SDK is ready. The app names it in its manifest
// under the meta-data key AUTOPILOT_META_DATA.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class Autopilot implements UAirship.OnReadyCallback {
    public static final String AUTOPILOT_META_DATA = "com.urbanairship.autopilot";

    /** Takes off with the autopilot the manifest names; does nothing when none is named. */
    public static void automaticTakeOff(Context context) {
        if (UAirship.isFlying() || UAirship.isTakingOff()) return;
        Application application = (Application) context.getApplicationContext();
        String className;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            className = info.metaData == null ? null : info.metaData.getString(AUTOPILOT_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            className = null;
        }
        if (className == null) {
            Log.w("Autopilot", "no " + AUTOPILOT_META_DATA + " meta-data: Airship does not take off");
            return;
        }
        Autopilot autopilot;
        try {
            autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("cannot create the autopilot " + className, e);
        }
        UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application), autopilot);
    }

    @Override
    public void onAirshipReady(UAirship airship) {
    }

    /** The take-off settings; null takes off with the defaults. */
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return null;
    }
}
