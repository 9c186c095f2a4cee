package com.alravik.android.news.utils

/**
 * The features this device and build support (e.g. "AR"), registered at start; module and
 * targeting rules require them by name.
 */
private val supportedFeatures = mutableSetOf<String>()

fun addFeatureSupport(feature: String) {
    // Every access locks the set, so features can be added, removed or checked from any thread.
    synchronized(supportedFeatures) { supportedFeatures.add(feature) }
}

fun removeFeatureSupport(feature: String) {
    synchronized(supportedFeatures) { supportedFeatures.remove(feature) }
}

fun supports(feature: String): Boolean = synchronized(supportedFeatures) { feature in supportedFeatures }

/** True when every requirement is supported; no requirements means supported. */
fun supports(requirements: Collection<String>?): Boolean = requirements == null || requirements.all { supports(it) }

/**
 * The JvmName avoids a JVM signature clash with supports(Collection) above, which compiles to the
 * same static method.
 */
@JvmName("supportsAll")
fun Collection<String>?.supports(): Boolean = supports(this)
