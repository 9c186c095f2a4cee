/*
 * Decides whether the configured market passes an include or exclude list read from a config map.
 * transform fills list and type from the map and returns the same object, so include() reflects
 * whatever the last transform set.
 */
package com.alravik.android.news.features.base.targeting.module_components

import com.alravik.android.configuration.targeted_config.Audience
import com.alravik.android.news.features.base.targeting.TransformUtil

class MarketImpl : Audience.Segments.Market {

    var list: List<String> = mutableListOf()
    var type: String = "include"

    var market: String = "hutchinson_ks"

    override fun include(): Boolean {
        if (type == "include") {
            // An empty include list admits any market; otherwise only a listed market passes.
            return if (list.isEmpty()) {
                true
            } else list.contains(market)
        }
        if (type == "exclude") {
            return if (list.contains(market)) {
                false
            } else true
        }
        // Any other type string throws here.
        throw IllegalStateException("wrong type:[ $type ]")
    }

    override fun transform(input: Map<String, *>): Audience.Segments.Market {
        TransformUtil.transform(
            {
                it["list"]?.let { value -> list = value as List<String> }
                list = emptyJsonArray(it["list"], list as MutableList<String>)
                it["type"]?.let { value -> type = value as String }
            },
            input,
            javaClass.simpleName
        )
        return this
    }
}
