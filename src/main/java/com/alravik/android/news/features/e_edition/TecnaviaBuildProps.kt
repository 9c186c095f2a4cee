/*
 * Holds the settings handed to the e-edition reader, along with an access token. The companion
 * builder copies every field from a TecnaviaResources and adds the token, which is the only value
 * supplied separately.
 */
package com.alravik.android.news.features.e_edition

/**
 * Every string defaults to empty and isAddOn defaults to true, so a no-argument instance carries
 * no configuration.
 */
data class TecnaviaBuildProps(
    val psetup: String = "",
    val machine: String = "",
    val locale: String = "",
    val isAddOn: Boolean = true,
    val lockedOrientation: String = "",
    val lockedOrientationDevice: String = "",
    val appVersionCode: String = "",
    val appVersionName: String = "",
    val androidAppId: String = "",
    val appName: String = "",
    val apiKey: String = "",
    val token: String = "",

    ) {
    companion object {
        /**
         * Mapping is one-to-one by field name, so a field added to TecnaviaResources is not
         * carried over unless it is also added here.
         */
        fun build(tecnaviaResources: TecnaviaResources, token: String): TecnaviaBuildProps {
            return TecnaviaBuildProps(
                psetup = tecnaviaResources.psetup,
                machine = tecnaviaResources.machine,
                locale = tecnaviaResources.locale,
                isAddOn = tecnaviaResources.isAddOn,
                lockedOrientation = tecnaviaResources.lockedOrientation,
                lockedOrientationDevice = tecnaviaResources.lockedOrientationDevice,
                appVersionCode = tecnaviaResources.appVersionCode,
                appVersionName = tecnaviaResources.appVersionName,
                androidAppId = tecnaviaResources.androidAppId,
                appName = tecnaviaResources.appName,
                apiKey = tecnaviaResources.apiKey,
                token = token
            )
        }
    }
}
