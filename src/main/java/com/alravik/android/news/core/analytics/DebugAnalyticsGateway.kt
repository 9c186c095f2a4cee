/*
 * Sends each analytics call to FirebaseAnalytics and also writes a text line describing it to a
 * file. Each public method calls Firebase first, then offers its message to a shared flow without
 * suspending. A coroutine started in init on the injected scope collects that flow and appends
 * each message to destinationFile. Because destinationFile is read at every append, assigning it a
 * new file sends later messages there.
 */
package com.alravik.android.news.core.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class DebugAnalyticsGateway @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics,
    dataScope: CoroutineScope,
    fileProvider: () -> File
) : AnalyticsGateway {

    var destinationFile = fileProvider()

    /**
     * Has no replay, so only the collector receives messages. When all five buffer slots are full,
     * tryEmit returns false and that message is not queued.
     */
    private val messageQueue = MutableSharedFlow<String>(
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    init {
        // Appends every queued message to the destination file in the background
        dataScope.launch {
            messageQueue
                .onEach { message -> destinationFile.appendText(message) }
                .catch { error ->
                    Timber.tag(TAG).e(error, "Error writing analytics event to file")
                }
                .collect()
        }
    }

    override fun logEvent(name: String, params: Bundle) {
        firebaseAnalytics.logEvent(name, params)
        messageQueue.tryEmit("logEvent: $name, params:\n${asString(params)}\n")
    }

    override fun setUserProperty(name: String, value: String?) {
        // Firebase gets the name cut to 24 and the value cut to 36 characters, but the file line
        // keeps the full text.
        firebaseAnalytics.setUserProperty(
            name.take(AnalyticsGateway.GA_USER_PROPERTY_MAX_KEY_LENGTH),
            value?.take(AnalyticsGateway.GA_USER_PROPERTY_MAX_VALUE_LENGTH)
        )
        messageQueue.tryEmit("setUserProperty: $name = '$value'\n")
    }

    override fun setDefaultEventParameters(params: Bundle) {
        firebaseAnalytics.setDefaultEventParameters(params)
        messageQueue.tryEmit("setDefaultEventParameters: ${asString(params)}\n")
    }

    companion object {
        const val TAG = "DebugAnalyticsGateway"

        /**
         * Writes each entry as "key: value, ", so a bundle holding only id=7 gives "id: 7, " with
         * a trailing separator.
         */
        fun asString(bundle: Bundle): String = buildString {
            for (key in bundle.keySet()) {
                append(key)
                append(": ")
                append(bundle.get(key))
                append(", ")
            }
        }
    }

}
