/*
 * Decides platform targeting from a config map with optional android and ios entries. transform
 * records which platforms are present and checks the android min and max strings against the
 * device SDK level, or against testSDKVersion when that is not -1. included() then combines these
 * flags.
 */
package com.alravik.android.news.features.base.targeting.module_components

import android.os.Build
import com.alravik.android.configuration.targeted_config.Audience

class PlatformsImpl : Audience.Segments.Platform {

    var iosIncluded = false
    var androidIncluded = false

    var withinVersionLimits = true

    companion object {
        var testSDKVersion = -1
    }

    override fun included(): Boolean {
        // An ios-only entry excludes this Android device, no entry at all includes it, and
        // otherwise the version check decides.
        if (iosIncluded && !androidIncluded) return false
        if (!iosIncluded && !androidIncluded) return true
        return withinVersionLimits
    }

    override fun transform(input: Map<String, *>): Audience.Segments.Platform {

        (input["android"] as Map<*, *>?)?.let {
            androidIncluded = true
            (it["min"] as String?)?.let { min ->
                val minVersion = min.toIntOrNull()
                println(Build.VERSION.SDK_INT)
                if (minVersion != null) {
                    // Example: min 26 on SDK 24 sets the flag false; non-numeric bounds are
                    // ignored.
                    if (minVersion > version) {
                        withinVersionLimits = false
                    }
                }
            }
            (it["max"] as String?)?.let { max ->
                val maxVersion = max.toIntOrNull()
                if (maxVersion != null) {
                    if (maxVersion < version) {
                        withinVersionLimits = false
                    }
                }
            }
        }

        input["ios"]?.let {
            iosIncluded = true
        }
        return this
    }

    private val version : Int
    get() = if(testSDKVersion != -1) testSDKVersion else Build.VERSION.SDK_INT
}
