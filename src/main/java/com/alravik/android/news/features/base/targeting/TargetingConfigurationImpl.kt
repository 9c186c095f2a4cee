/*
 * Parses the targeting JSON map into a list of TargetingConfigModule objects and uses them to
 * place targeted items into a news list. transform fills the module list, then postProcess drops
 * modules that fail their own post-processing. mapInlineModules places the remaining displayed
 * modules and records each one's front position, so getModuleByFrontPosition can find a module by
 * list index afterwards.
 */
package com.alravik.android.news.features.base.targeting

import android.content.Context
import com.alravik.android.content.PostProcessable
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException

class TargetingConfigurationImpl
(var context: Context) : TargetingConfiguration(), Transformer<Map<String, *>, TargetingConfigurationImpl>, PostProcessable {

    var version: Double = 0.0
    var targetingConfigModules: MutableList<TargetingConfigModule> = ArrayList()

    var postProcessed = false

    override fun transform(input: Map<String, *>): TargetingConfigurationImpl {
        try {
            version = input["version"] as Double
            (input["modules"] as List<*>).forEach {
                try {
                    targetingConfigModules.add(TargetingConfigModuleImpl(context).transform(it as Map<String, *>))
                }
                catch (e: Exception)  {
                    return@forEach
                }
            }
        } catch (ex: ClassCastException) {
            throw InvalidEntityException("Element is wrong type", ex)
        }
        return this
    }

    override fun postProcess(): Boolean {
        if (!postProcessed)  {
            // retainAll keeps modules whose postProcess returns true and reports whether any were
            // removed, so the result is true only when none were dropped; three modules with one
            // failing leave two and return false.
            val result = !targetingConfigModules.retainAll { it.postProcess() }
            postProcessed = true
            return result
        }

        return true
    }


    override fun mapInlineModules(context: Context, request: IncludeInlinesRequest): IncludeInlinesResponse {

        val positionsUsed = HashSet<Int>()

        if (targetingConfigModules.size > 1) {
            targetingConfigModules.sortBy { it.getPosition(request.listItems, request.module) }
        }
        for (module in targetingConfigModules) {
            module.setFrontPosition(-1)

            if (module.isDisplayed(context, request.module)) {
                // This is computed again against the list as changed by earlier insertions, while
                // the sort used the list before any insertion.
                var pos = module.getPosition(request.listItems, request.module)
                if (pos != -1) {

                    // A taken slot pushes the module down, so two modules that both resolve to 3
                    // land at 3 and 4.
                    while (positionsUsed.contains(pos)) {
                        pos ++
                    }
                    positionsUsed.add(pos)

                    // Beyond the end the item is appended, so it lands at the old size rather than
                    // at pos.
                    if (pos > request.listItems.size) {
                        val defaultItem = module.toNewsListItem()
                        if (defaultItem != null) {
                            request.listItems.add(defaultItem)
                        }
                    } else {
                        val singleAdItem = module.toNewsListItem()
                        if (singleAdItem != null) {
                            request.listItems.add(pos, singleAdItem)
                        }
                    }
                    module.setFrontPosition(pos)
                }
            }
        }


        return IncludeInlinesResponse().apply {
            positions = positionsUsed.toList()
            listItems = request.listItems
        }

    }
    fun getModuleByFrontPosition(pos: Int): TargetingConfigModule? {
        for (module in targetingConfigModules) {
            if (module.getFrontPos() != -1) {
                if (module.getFrontPos() == pos)
                    return module
            }
        }
        return null
    }

}
