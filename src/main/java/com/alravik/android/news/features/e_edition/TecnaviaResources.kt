/*
 * Holds the eleven reader settings without a token; TecnaviaBuildProps.build copies all of them
 * and pairs them with a token.
 */
package com.alravik.android.news.features.e_edition

data class TecnaviaResources(
    val psetup: String,
    val machine: String,
    val locale: String,
    val isAddOn: Boolean,
    val lockedOrientation: String,
    val lockedOrientationDevice: String,
    val appVersionCode: String,
    val appVersionName: String,
    val androidAppId: String,
    val appName: String,
    val apiKey: String
)
