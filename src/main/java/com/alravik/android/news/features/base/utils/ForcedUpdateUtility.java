package com.alravik.android.news.features.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.PackageInfoCompat;

import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.news.R;

import java.util.Date;

/**
 * Decides from the force-upgrade configuration whether the installed version is still allowed.
 * Versions below lastAllowedVersionCode get a grace period and then expire.
 */
public final class ForcedUpdateUtility {
    private ForcedUpdateUtility() {
    }

    private static boolean isOutdated(Context context, ForceUpgradeConfig config) {
        // No configuration means no rule, so no version is outdated.
        if (config == null) {
            return false;
        }
        try {
            long versionCode = PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            // The comparison is strict: lastAllowedVersionCode itself is still allowed. The long
            // code includes the major version.
            return versionCode < config.getLastAllowedVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be looked up, it is treated as current rather than
            // blocked.
            return false;
        }
    }

    /** An outdated version whose grace period is over. */
    public static boolean isVersionExpired(Context context, ForceUpgradeConfig config) {
        // A positive comparison means the grace period is over and zero means inside it, so the
        // two checks never both hold. The short-circuit ensures config is non-null when compared.
        return isOutdated(context, config) && config.compareDateWithGracePeriod(new Date()) > 0;
    }

    /** An outdated version still inside its grace period. */
    public static boolean isVersionInGracePeriod(Context context, ForceUpgradeConfig config) {
        return isOutdated(context, config) && config.compareDateWithGracePeriod(new Date()) == 0;
    }

    /** Tells the reader that an update is available and offers the store page. */
    public static void showNoticeDialog(final Activity activity, final ForceUpgradeConfig config) {
        // A dialog can't be attached to the window of a finishing activity.
        if (activity == null || config == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.force_update_title)
                .setMessage(config.getMessage())
                .setPositiveButton(R.string.force_update_button, (dialog, which) -> {
                    // Without a store link the button only closes the dialog.
                    if (config.getStoreLink() != null) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, config.getStoreLink()));
                        } catch (ActivityNotFoundException ignored) {
                            // No store or browser on the device.
                        }
                    }
                })
                .setNegativeButton(R.string.force_update_later, null)
                .show();
    }
}
