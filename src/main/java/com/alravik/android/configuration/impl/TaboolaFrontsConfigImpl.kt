/*
 * Builds a feature flag and a list of grouping entries from a nested raw map, mutating this
 * instance and returning it. Each grouping map becomes a TaboolaItemConfigImpl, whose defaults
 * stand for any absent key. List fields are filtered down to elements of the expected type, while
 * scalar fields are cast directly.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.TaboolaFrontsConfig
import com.alravik.android.configuration.entities.TaboolaItemConfig
import com.alravik.android.content.Transformer

class TaboolaFrontsConfigImpl : TaboolaFrontsConfig, Transformer<Map<String, *>, TaboolaFrontsConfig> {
    override var enabled: Boolean = false
    override var groupings: List<TaboolaItemConfig> = emptyList()

    /**
     * Keys absent from input leave earlier values untouched, so a second call merges into the
     * first result instead of resetting it.
     */
    override fun transform(input: Map<String, *>): TaboolaFrontsConfig {
        try {
            input["enabled"]?.let { enabled = it as Boolean }

            // The mapped list is complete before it is assigned, so a ClassCastException inside
            // any grouping leaves groupings at its previous value while enabled may already have
            // changed.
            input["groupings"]?.let { groupingsData ->
              groupings = (groupingsData as List<Map<String, *>>).map { groupingData ->
                val grouping = TaboolaItemConfigImpl()

                groupingData["id"]?.let { grouping.id = it as String }
                groupingData["type"]?.let { grouping.type = it as String }
                groupingData["enabled"]?.let { grouping.enabled = it as Boolean }
                // A non-list value is ignored, and a list such as ["home", 3] yields ["home"].
                groupingData["fronts"]?.let { fronts ->
                  if (fronts is List<*>) {
                    grouping.fronts = fronts.filterIsInstance<String>()
                  }
                }
                groupingData["pages"]?.let { pages ->
                  if (pages is List<*>) {
                    grouping.pages = pages.filterIsInstance<String>()
                  }
                }
                groupingData["positions"]?.let { positions ->
                  if (positions is List<*>) {
                    // Only boxed Int elements survive, so [2, 5L] yields [2].
                    grouping.positions = positions.filterIsInstance<Int>()
                  }
                }
                groupingData["ad_count"]?.let { grouping.adCount = it as Int }
                groupingData["positioning"]?.let{ grouping.positioning = it as String}

                grouping
              }
            }
          }
        catch (e: ClassCastException) {} catch (e: Throwable) {
            // Only ClassCastException is swallowed, so transform returns normally with partly
            // applied state; every other Throwable is rethrown.
            throw e
        }

        return this
    }

    /**
     * Being inner, each entry keeps a reference to the outer config; absent keys leave type
     * "include" and adCount 4.
     */
    open inner class TaboolaItemConfigImpl : TaboolaItemConfig {
        override var enabled: Boolean = false
        override var id: String = ""
        override var positions: List<Int> = emptyList()
        override var fronts: List<String> = emptyList()
        override var type: String = "include"
        override var positioning: String = ""
        override var adCount: Int = 4
        override var pages: List<String> = emptyList()
    }
}
