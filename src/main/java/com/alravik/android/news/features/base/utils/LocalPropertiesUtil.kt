/*
 * Acts on a LocalProperty's appId, building either that package's launch intent or a market
 * details URI and starting it with the given Context.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alravik.android.configuration.entities.LocalProperty

object LocalPropertiesUtil {
	@JvmStatic
	fun downloadApp (localProperty: LocalProperty?, context: Context) {
		// Does nothing if the property or appId is null, or if the id is empty.
		localProperty?.appId?.let { appId ->
			if (appId.isNotEmpty()) {
				// Open the app if installed, otherwise its store page.
				val launchIntent = context.packageManager.getLaunchIntentForPackage(appId)
				context.startActivity(launchIntent ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
			}
		}
	}
}
