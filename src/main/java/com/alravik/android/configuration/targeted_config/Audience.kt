/*
 * Describes audience targeting as nested transformers, each built from a raw map and reporting
 * whether the user or device is included. An Audience reads its segments under "segments", and
 * each segment draws on platform version bounds, app version bounds, market lists, device types
 * and capability checks. The companion constants are the map keys and values these parsers read.
 * How segment results combine is left to the implementing classes.
 */
package com.alravik.android.configuration.targeted_config

import android.content.Context

import com.alravik.android.content.Transformer

interface Audience : Transformer<Map<String, *>, Audience> {
    fun include(): Boolean

    interface Segments : Transformer<Map<String, *>, Segments> {
        fun include(): Boolean

        /**
         * Platform answers through included rather than include, and reads per-OS entries with
         * "min" and "max" version bounds.
         */
        interface Platform : Transformer<Map<String, *>, Platform> {
            fun included() : Boolean

            companion object {
                const val IOS = "ios"
                const val ANDROID = "android"
                const val MIN_VERSION = "min"
                const val MAX_VERSION = "max"
            }
        }

        /**
         * The "type" key holds "include" or "exclude", which applies to the markets under "list".
         */
        interface Market : Transformer<Map<String, *>, Market> {
            fun include(): Boolean

            companion object {
                const val TYPE = "type"
                const val INCLUDE = "include"
                const val LIST = "list"
                const val EXCLUDE = "exclude"
            }
        }

        /**
         * Only this level needs an Android Context to decide. The three deprecated keys use the
         * same strings as Behavior's constants, which their annotations point to.
         */
        interface Capability : Transformer<Map<String, *>, Capability> {
            fun canPerform(context: Context): Boolean

            companion object {
                const val NAME = "name"
                const val ENABLED = "enabled"
                @Deprecated("Moved to Behavior in version 1.1")
                const val SUBSCRIBED = "subscribed"
                const val SUBSCRIPTION_TYPE = "subscriptionType"
                const val AR_SUPPORTED = "arSupported"
                @Deprecated("Moved to Behavior in version 1.1")
                const val AD_FREE_MODE = "adFreeMode"
                const val AD_FREE_SUPPORTED = "adFreeSupported"
                @Deprecated("Moved to Behavior in version 1.1")
                const val SECOND_CADENCE = "secondCadence"
            }
        }

        companion object {
            const val PLATFORMS = "platforms"
            const val MIN_APP_VERSION = "minAppVersion"
            const val MAX_APP_VERSION = "maxAppVersion"
            const val MARKETS = "markets"
            const val CAPABILITY = "capabilities"
            const val DEVICES = "devices"
            const val PHONE = "phone"
            const val TABLET = "tablet"
        }
    }

    companion object {
        const val SEGMENTS = "segments"
    }
}
