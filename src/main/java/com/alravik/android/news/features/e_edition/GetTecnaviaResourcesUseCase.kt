/*
 * Produces the Tecnavia resources the build props use case needs. It mixes fixed values (English
 * locale, add-on mode, portrait lock on phones) with psetup and machine from EEditionConfig. The
 * app identity strings are read from resources through the application context.
 */
package com.alravik.android.news.features.e_edition

import android.content.Context

import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.news.R

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class GetTecnaviaResourcesUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * A new instance is built on every call; nothing is cached.
     */
    operator fun invoke() = TecnaviaResources(
        psetup = EEditionConfig.psetup,
        machine = EEditionConfig.machine,
        locale = "en",
        isAddOn = true,
        lockedOrientation = "portrait",
        lockedOrientationDevice = "phone",
        appVersionCode = context.getString(R.string.APP_VERSION_CODE),
        appVersionName = context.getString(R.string.APP_VERSION_NAME),
        androidAppId = context.getString(R.string.ANDROID_APP_ID),
        appName = context.getString(R.string.APP_NAME),
        apiKey = "YOUR_TECNAVIA_SECRET"
    )
}
