/*
 * Decides whether this device and app build belong to a targeted audience described by a config
 * map. transform fills the criteria, init supplies the context and device type, and include
 * requires all five checks to pass, stopping at the first failure.
 */
package com.alravik.android.news.features.base.targeting.module_components

import android.content.Context

import com.alravik.android.configuration.targeted_config.Audience
import com.alravik.android.news.R
import com.alravik.android.news.features.base.targeting.TransformUtil

class SegmentsImpl : Audience.Segments {

    /**
     * Codes for how one app-version part compares to the configured part.
     */
    companion object {
        val equal = 1
        val greater = 2
        val less = 3
    }

    /**
     * include needs this when capabilities are present, since they use context!!, so init must run
     * first.
     */
    var context: Context? = null

    var device = "phone"

    var devices = mutableListOf<String>()
    var markets: Audience.Segments.Market = MarketImpl()
    var requiredMinAppVersion: String? = null
    var capabilities: List<Audience.Segments.Capability> = mutableListOf()
    var platforms = PlatformsImpl() as Audience.Segments.Platform
    var requiredMaxAppVersion: String? = null

    constructor()

    /**
     * The cast assumes markets still holds its initial MarketImpl.
     */
    constructor(device: String, market: String) {
        this.device = device
        (markets as MarketImpl).market = market
    }

    fun init(context: Context) {
        this.context = context
        device = if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"
    }

    /**
     * An empty device list matches any device.
     */
    override fun include() = listOf<() -> Boolean>(
            { devices.isEmpty() || devices.contains(device) },
            { markets.include() },
            { includeVersion(requiredMinAppVersion, less) &&
                    includeVersion(requiredMaxAppVersion, greater) },
            { capabilities.all { it.canPerform(context!!) } },
            { platforms.included() }
    ).all { it() }

    /**
     * Absent or null keys leave the current value unchanged; markets updates its existing object,
     * while platforms starts from a new PlatformsImpl.
     */
    override fun transform(input: Map<String, Any?>) = apply {
        TransformUtil.transform({
            devices = it["devices"] as MutableList<String>? ?: devices
            devices = emptyJsonArray(it["devices"], devices).toMutableList()
            markets = it["markets"]?.let { markets.transform(it as Map<String, Any?>) } ?: markets
            requiredMinAppVersion = it["minAppVersion"] as String? ?: requiredMinAppVersion
            requiredMaxAppVersion = it["maxAppVersion"] as String? ?: requiredMaxAppVersion
            capabilities = (it["capabilities"] as MutableList<Map<String, Any?>>?)?.run {
                CapabilityImpl.transformList(this)
            } ?: capabilities
            platforms = it["platforms"]?.let { PlatformsImpl().transform(it as Map<String, Any?>) } ?: platforms
        }, input, this::class.java.simpleName)
    }

    // Compares the app version with the given one part by part; the first differing part decides.
    private fun includeVersion(version: String?, lessOrGreater: Int): Boolean {
        // A null bound imposes no limit; an empty one yields no parts and also passes.
        if (null == version)
            return true
        val result = mutableListOf<Int?>()
        if (version.isNotEmpty()) {
            val compareArray = version.split(".")
            // Without a context a fixed fallback version is used; the app version is zero-padded,
            // so 8.1 against 8.1.1 compares as 8.1.0.
            val sourceArray = (context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: "8.1.1").split(".").toMutableList()
            while (sourceArray.size < compareArray.size)
                sourceArray.add("0")
            compareArray.forEachIndexed { index, it ->
                try {
                    // Non-integer parts are skipped and add no entry.
                    val source = sourceArray[index].toInt()
                    val compare = it.toInt()

                    when {
                        source == compare -> result.add(equal)
                        source > compare -> result.add(greater)
                        else -> result.add(less)
                    }
                } catch (e: NumberFormatException) {
                }
            }
        }

        // less marks a minimum, greater a maximum. Example: app 8.1.1 against 8.2 gives [equal,
        // less], so a minimum fails and a maximum passes; all-equal parts leave null, which
        // becomes true.
        return result.fold(null as Boolean?) { acc, i ->
            return@fold when (i) {
                greater -> if (lessOrGreater == less && acc == null) true
                        else if (lessOrGreater == greater && acc == null) false else acc
                less -> if (lessOrGreater == greater && acc == null) true
                        else if (lessOrGreater == less && acc == null) false else acc
                else -> acc
            }
        } ?: true
    }
}
