/*
 * Describes each app store the app can ship through by string resource ids, and picks the entry
 * matching the running app's package. Each constant stores only ids, and every getter resolves its
 * string through the given context's resources at call time, so the text follows the current
 * configuration. getStoreData compares each constant's package-name string with the context's
 * package name and returns the first match.
 */
package com.alravik.android.news.features.base;

import android.content.Context;

import com.alravik.android.configuration.IStoreData;
import com.alravik.android.news.R;

public enum StoreData implements IStoreData {

    GOOGLE_PLAY_STORE(R.string.googlePlayStoreAppPackageName,
            R.string.googlePlayStoreName,
            R.string.googlePlayStoreAppUrl,
            R.string.googlePlayStoreAccuweatherAppUrl,
            R.string.googlePlaySimpleStoreName,
            R.string.googlePlayAppName,
            R.string.googlePlayAppName2),

    AMAZON_APP_STORE(R.string.amazonAppstoreAppPackageName,
            R.string.amazonAppstoreName,
            R.string.amazonAppstoreAppUrl,
            R.string.amazonAppstoreAccuweatherAppUrl,
            R.string.amazonAppstoreSimpleStoreName,
            R.string.amazonAppstoreAppName,
            R.string.amazonAppstoreAppName2);

    private final int appPackageNameResId;
    private final int appStoreNameResId;
    private final int appUrlResId;
    private final int accuweatherAppUrlResId;
    private final int simpleStoreName;
    private final int appName;
    private final int appName2;

    /**
     * Argument order must match the field order. All ids are plain ints, so swapping two would
     * compile and return the wrong string.
     */
    StoreData(int appPackageNameResId, int appStoreNameResId, int appUrlResId, int accuweatherAppUrlResId, int simpleStoreName, int appName, int appName2) {
        this.appPackageNameResId = appPackageNameResId;
        this.appStoreNameResId = appStoreNameResId;
        this.appUrlResId = appUrlResId;
        this.accuweatherAppUrlResId = accuweatherAppUrlResId;
        this.simpleStoreName = simpleStoreName;
        this.appName = appName;
        this.appName2 = appName2;
    }

    @Override
    public String getAppPackageName(Context context) {
        return context.getResources().getString(appPackageNameResId);
    }

    @Override
    public String getAppStoreName(Context context) {
        return context.getResources().getString(appStoreNameResId);
    }

    @Override
    public String getAppUrl(Context context) {
        return context.getResources().getString(appUrlResId);
    }

    @Override
    public String getAccuweatherAppUrl(Context context) {
        return context.getResources().getString(accuweatherAppUrlResId);
    }

    @Override
    public String getSimpleStoreName(Context context) {
        return context.getResources().getString(simpleStoreName);
    }

    @Override
    public String getAppName(Context context) {
        return context.getResources().getString(appName);
    }

    @Override
    public String getAppName2(Context context) {
        return context.getResources().getString(appName2);
    }

    /**
     * Walks the constants in declaration order, so Google Play is checked before Amazon; if both
     * package-name strings equal the current package, Google Play wins. Each pass resolves one
     * resource string per constant.
     */
    public static IStoreData getStoreData(Context context) {
        String currentPackageName = context.getPackageName();
        for (IStoreData storeData : StoreData.values()) {
            if (storeData.getAppPackageName(context).equals(currentPackageName)) {
                return storeData;
            }
        }
        //no store matches the installed package name, fall back to the Google Play Store
        return StoreData.GOOGLE_PLAY_STORE;
    }
}
