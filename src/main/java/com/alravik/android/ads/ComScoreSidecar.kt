/*
 * Keeps comScore publisher settings in file-level state and drives comScore analytics from it.
 * init must run first: it stores the application context and credentials, then schedules one
 * background task that registers the publisher with a consent label and starts Analytics. The play
 * and stop functions pass their work to maybeAddMainThreadTask together with that initializer
 * future and the previous task. They keep the returned future in lastTask for the next call.
 */
package com.alravik.android.ads

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.alravik.android.utils.addBackgroundTask
import com.alravik.android.utils.maybeAddMainThreadTask
import java.util.concurrent.Future

lateinit private var pubId: String
lateinit private var pubSecret: String
lateinit private var appName: String
lateinit private var appContext: Context
private var comScoreInitializer: Future<*>? = null
private var lastTask: Future<*>? = null
private val lock = Any()


fun init(context: Context, publisherId: String, publisherSecret: String, applicationName: String) {
    appContext = context.applicationContext
    pubId = publisherId
    pubSecret = publisherSecret
    appName = applicationName
    ensureInitialized()
}

fun ensureInitialized() {
    // The second null check inside the lock means concurrent callers schedule only one
    // initializer; the task reads the lateinit fields, so init must have set them before this
    // runs.
    if (comScoreInitializer == null) synchronized(lock) { if (comScoreInitializer == null) comScoreInitializer = addBackgroundTask {
        // A status of -1 is sent as an empty label
        val persistentState = ConsentService.authorizationStatus(appContext, ConsentService.COMSCORE_ID).toString()
        val persistentLabels = hashMapOf("cs_ucfr" to (if (persistentState == "-1") "" else persistentState))

        val configuration = PublisherConfiguration.Builder()
                .publisherId(pubId)
                .persistentLabels(persistentLabels)
                .vce(false)
                .build()

        Analytics.getConfiguration().addClient(configuration)

        Analytics.getConfiguration().apply {
            setApplicationName(appName)
            setUsagePropertiesAutoUpdateMode(20500)
        }

        Analytics.start(appContext)
    } }
}

fun updateWithLabel(context: Context) {
    // With no publisher configuration registered yet, this falls back to ensureInitialized, which
    // schedules nothing if an initializer already exists, and no label is set in this call; the
    // initializer reads the current consent status itself when it runs.
    if (Analytics.getConfiguration().getPublisherConfiguration(pubId) == null) ensureInitialized()
    else {
	    val persistentState = ConsentService.authorizationStatus(appContext, ConsentService.COMSCORE_ID).toString()
	    val persistentLabel = if (persistentState == "-1") "" else persistentState
	    Analytics.getConfiguration().getPublisherConfiguration(pubId).setPersistentLabel("cs_ucfr", persistentLabel)
    }
}

fun playVideoAdvertisement(comscoreStreamingTag: StreamingAnalytics, adMetaData: HashMap<String, String>, adType: Int) {
    // Each call replaces lastTask, so the next play or stop call is handed this call's future.
    lastTask = maybeAddMainThreadTask(comScoreInitializer, lastTask) {
        val metaData = AdvertisementMetadata.Builder()
                .mediaType(adType)
                .customLabels(adMetaData)
                .build()

        comscoreStreamingTag.setMetadata(metaData)
        comscoreStreamingTag.notifyPlay()
    }
}

fun playVideoContentPart(comscoreStreamingTag: StreamingAnalytics, contentMetaData: HashMap<String, String>, contentType: Int) {
    lastTask = maybeAddMainThreadTask(comScoreInitializer, lastTask) {
        val metaData = ContentMetadata.Builder()
                .mediaType(contentType)
                .customLabels(contentMetaData)
                .build()

        comscoreStreamingTag.setMetadata(metaData)
        comscoreStreamingTag.notifyPlay()
    }
}

fun stop(comscoreStreamingTag: StreamingAnalytics) {
    // Reports a pause, not an end, to the streaming tag.
    lastTask = maybeAddMainThreadTask(comScoreInitializer, lastTask) {
        comscoreStreamingTag.notifyPause()
    }
}
