package com.alravik.android.subscriptions

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.serialization.json.Json

private const val LOG_TAG = "BillingService"

/**
 * Lets responses carry fields the model does not declare without failing to decode.
 */
internal val jsonInstance = Json { ignoreUnknownKeys = true }

/**
 * SimpleDateFormat is not thread-safe, so this shared instance should not be used from several
 * threads at once.
 */
internal val formatter = SimpleDateFormat("E M d h:m:s zzz yyyy", Locale.US)
