/*
 * Contract for setting up Airship with a ConfigLoader, exposing initialization state and the
 * instance, broadcasting intents afterwards, and listing intents.
 */
package com.alravik.android.news.features.notifications

import android.content.Intent
import com.alravik.android.news.features.configuration.ConfigLoader
import com.urbanairship.UAirship

interface UrbanAirshipController {
  val airshipInitialized: Boolean

  val instance: UAirship?

  fun urbanAirshipInitialization(airship: UAirship, configLoader: ConfigLoader)

  fun broadcastAfterAirshipInitialization(intent: Intent)

  val airshipIntents: List<Intent>
}
