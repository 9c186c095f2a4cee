/*
 * Configures Airship at startup through its Autopilot hook. Airship calls
 * createAirshipConfigOptions first; for non-Amazon builds it initializes a named Firebase app,
 * then it picks production or development keys from a stored flag. onAirshipReady then runs on the
 * ready instance. It fetches Hilt dependencies through an entry point, records the channel id,
 * sets the notification-enabled flag, installs AlravikNewsNotificationProvider and registers one
 * AirshipListener in five listener roles. It then identifies the contact, runs the controller's
 * initialization and sets an in-app display delegate that reports finished messages to analytics.
 */
package com.alravik.android.news.features.notifications

import android.Manifest
import android.content.Context
import android.os.Build

import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ConfigLoader
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.PermissionsUtility
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.channel.AirshipChannelListener
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.InAppMessageDisplayDelegate
import com.urbanairship.iam.content.InAppMessageDisplayContent
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import com.urbanairship.push.PushListener
import com.urbanairship.push.PushMessage
import com.urbanairship.push.PushNotificationStatus
import com.urbanairship.push.PushNotificationStatusListener
import com.urbanairship.push.PushTokenListener

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import timber.log.Timber

class AlravikNewsUAAutoPilot : Autopilot() {
    /**
     * Airship creates the Autopilot itself, so Hilt cannot inject it; these accessors pull
     * singletons from the application's singleton component instead.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AutoPilotEntryPoint {
        fun getUrbanAirshipController(): UrbanAirshipController
        fun getPreferencesRepository(): IPreferencesRepository
        fun configLoader(): ConfigLoader
    }

    /**
     * Assigned only in onAirshipReady; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uaController: UrbanAirshipController

    override fun onAirshipReady(airship: UAirship) {

        val appContext = UAirship.getApplicationContext()

        val autoPilotEntryPoint = EntryPoints.get(appContext, AutoPilotEntryPoint::class.java)
        uaController = autoPilotEntryPoint.getUrbanAirshipController()
        val preferencesRepository = autoPilotEntryPoint.getPreferencesRepository()
        val airShipListener = AirshipListener(preferencesRepository)


        // The channel id can still be null here; in that case nothing is stored now, and
        // AirshipListener.onChannelCreated stores it once the channel exists.
        airship.channel.id?.let(autoPilotEntryPoint.getPreferencesRepository()::setUaChannelId)

        // Airship's user-notification flag follows the POST_NOTIFICATIONS permission check, which
        // is tied to the Android 13 API level.
        airship.pushManager.isUserNotificationsEnabled =
            PermissionsUtility.hasPermission(appContext, Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU)
        airship.pushManager.setNotificationProvider(
            AlravikNewsNotificationProvider(UAirship.getApplicationContext(), airship.airshipConfigOptions)
        )
        // The same listener instance is registered for push, token, notification, status and
        // channel events.
        airship.pushManager.addPushListener(airShipListener)
        airship.pushManager.addPushTokenListener(airShipListener)
        airship.pushManager.notificationListener = airShipListener
        airship.pushManager.addNotificationStatusListener(airShipListener)
        airship.channel.addChannelListener(airShipListener)

        val features = airship.privacyManager.enabledFeatures
        val tag = "UAAutoPilot"
        Timber.tag(tag).d("Enabled features: $features")

        val uaContact = airship.contact
        val appAnonymousId = SubscriptionManager.getAnonymousId(appContext)
        // A null anonymous id falls back to an empty string rather than skipping identify.
        uaContact.identify(appAnonymousId ?: "")

        // Initialize app config settings here
        uaController.urbanAirshipInitialization(airship, autoPilotEntryPoint.configLoader())

        // Listen for in-app messages to report them to analytics
        InAppAutomation.shared().inAppMessaging.displayDelegate = object : InAppMessageDisplayDelegate {
            override fun messageWillDisplay(inAppMessage: InAppMessage, scheduleId: String) {}

            // Always reports ready, so this delegate never holds a message back.
            override fun isMessageReadyToDisplay(message: InAppMessage, scheduleId: String) = true

            override fun messageFinishedDisplaying(inAppMessage: InAppMessage, scheduleId: String) {
                // Derives a name for each content type: body text for modal, banner and
                // fullscreen, the URL for HTML, and the JSON form for custom and layout content. A
                // missing body gives null, which becomes an empty string in the analytics call.
                val messageName = when (val messageType = inAppMessage.displayContent) {
                    is InAppMessageDisplayContent.ModalContent -> messageType.modal.body?.text
                    is InAppMessageDisplayContent.CustomContent -> messageType.toJsonValue().toString()
                    is InAppMessageDisplayContent.BannerContent -> messageType.banner.body?.text
                    is InAppMessageDisplayContent.FullscreenContent -> messageType.fullscreen.body?.text
                    is InAppMessageDisplayContent.HTMLContent -> messageType.html.url
                    is InAppMessageDisplayContent.AirshipLayoutContent -> messageType.toJsonValue().toString()
                }

                AnalyticsUtility.gaInAppMessage(UAirship.getApplicationContext(), messageName ?: "")
            }
        }

        super.onAirshipReady(airship)
    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {

        // The Firebase app is created under the firebase_app name, the same string later passed to
        // setFcmFirebaseAppName, so FCM uses these options; Amazon builds skip Firebase entirely.
        if (!Utils.isAmazonBuild()) {
            val useProdPushNotifKeys = PreferencesManager.getIsUrbanAirshipInProduction(context)

            val firebaseOptions = FirebaseOptions.Builder()
                .setProjectId(context.getString(R.string.project_id))
                .setApplicationId(context.getString(R.string.google_app_id))
                .setApiKey(context.getString(R.string.google_api_key))
                .setGcmSenderId(
                    context.getString(
                        if (useProdPushNotifKeys) {
                            R.string.gcmSender
                        } else {
                            R.string.gcm_defaultSenderId
                        }
                    )
                ).build()

            FirebaseApp.initializeApp(context, firebaseOptions, context.getString(R.string.firebase_app))
        }

        // The same stored flag decides whether Airship uses the production or the development key
        // and secret pair; both pairs are supplied, and only the one matching the flag is used.
        // The allow-list entry * permits every URL.
        return AirshipConfigOptions.Builder()
            .setInProduction(PreferencesManager.getIsUrbanAirshipInProduction(context))
            .setDevelopmentAppKey(context.getString(R.string.developmentAppKey))
            .setDevelopmentAppSecret(context.getString(R.string.developmentAppSecret))
            .setProductionAppKey(context.getString(R.string.productionAppKey))
            .setProductionAppSecret(context.getString(R.string.productionAppSecret))
            .setUrlAllowList("*")
            .setFcmFirebaseAppName(context.getString(R.string.firebase_app))
            .setNotificationChannel(CHANNEL_ID)
            .build()
    }



    /**
     * Only onChannelCreated does work, saving the new channel id to preferences. The other
     * callbacks do nothing, and the two Boolean ones return false, which leaves Airship's default
     * handling of opens and foreground actions in place.
     */
    class AirshipListener(private val preferencesRepository: IPreferencesRepository): PushListener, NotificationListener, PushTokenListener, AirshipChannelListener, PushNotificationStatusListener {

        companion object {
            private const val TAG = "AirshipListener"
        }
        val appContext: Context = UAirship.getApplicationContext()
        override fun onChannelCreated(channelId: String) {
            preferencesRepository.setUaChannelId(channelId)
        }

        override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
            // Write logic for what happens to the data in the push after it is received
        }

        override fun onNotificationPosted(notificationInfo: NotificationInfo) {
            // What happens after the notification is posted

        }

        override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
            // What happens after the notification is tapped
            return false
        }

        override fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean {
            // Foreground notification actions, which by default bring the application into the
            // foreground but also can not bring the app to foreground
            return false
        }

        override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo) {
            // Background notification actions that do not bring the app to the foreground
        }

        override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
        }

        override fun onPushTokenUpdated(token: String) {

        }

        override fun onChange(status: PushNotificationStatus) {
        }
    }

    companion object {
        /**
         * Must match the channel id that AlravikNewsNotificationProvider sets on its arguments.
         */
        const val CHANNEL_ID = "com.urbanairship.default"

    }
}
