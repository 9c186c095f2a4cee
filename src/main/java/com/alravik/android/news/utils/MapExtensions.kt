package com.alravik.android.news.utils

import com.alravik.android.configuration.impl.AtomsExpression

/**
 * Returns the value corresponding to the given [key] or the "default" entry
 * if such a key is not present in the map.
 */
fun Map<String, AtomsExpression>.getOrGetDefault(key: String): AtomsExpression {
    // Throws NullPointerException when neither the key nor a "default" entry exists.
    return this[key] ?: get("default")!!
}

/**
 * The same lookup called with the map as the first argument.
 */
@JvmName("getOrGetDefaultOf")
fun getOrGetDefault(map: Map<String, AtomsExpression>, key: String): AtomsExpression = map.getOrGetDefault(key)
