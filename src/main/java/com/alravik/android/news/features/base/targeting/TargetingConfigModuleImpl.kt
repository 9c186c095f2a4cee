/*
 * Builds a targeted module from a configuration map and answers display and placement questions
 * about it. transform fills the scalar fields and updates the audience, behavior and schedule
 * objects in place. It creates a template only when one is configured, appends positions and
 * analytics, and then calls init so audience segments get the context. isDisplayed requires every
 * condition to pass, including a position that matches the nav module. getPosition lets the first
 * matching position choose the index. Without a template, postProcess returns true and
 * toNewsListItem returns null.
 */
package com.alravik.android.news.features.base.targeting

import android.content.Context

import com.alravik.android.configuration.targeted_config.Analytics
import com.alravik.android.configuration.targeted_config.Audience
import com.alravik.android.configuration.targeted_config.Behavior
import com.alravik.android.configuration.targeted_config.Position
import com.alravik.android.configuration.targeted_config.Schedule
import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.content.PostProcessable
import com.alravik.android.content.Transformer
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.targeting.module_components.AnalyticsImpl
import com.alravik.android.news.features.base.targeting.module_components.AudienceImpl
import com.alravik.android.news.features.base.targeting.module_components.BehaviorImpl
import com.alravik.android.news.features.base.targeting.module_components.PositionImpl
import com.alravik.android.news.features.base.targeting.module_components.ScheduleImpl
import com.alravik.android.news.features.base.targeting.module_components.SegmentsImpl
import com.alravik.android.news.features.base.targeting.module_components.TemplateImpl

open class TargetingConfigModuleImpl(context: Context) : TargetingConfigModule,
  Transformer<Map<String, *>, TargetingConfigModuleImpl>, PostProcessable {
    /**
     * Post-processing is delegated to the template. A module without a template counts as
     * processed.
     */
    @Throws(InvalidEntityException::class)
    override fun postProcess(): Boolean {
        return template?.postProcess() ?: true
    }

    /**
     * These are the defaults when keys are absent: an empty id and a disabled module, so
     * isDisplayed stays false unless the map sets enabled to true.
     */
    var id = ""
    var description = ""
    var enabled = false
    var audience: Audience
    var schedule: Schedule
    var behavior: Behavior
    var template: Template? = null
    var analytics: MutableList<Analytics>
    var positions: MutableList<Position>
    /**
     * Stays -1 until setFrontPos or setFrontPosition is called.
     */
    private var frontPos = -1
    var context: Context

    /**
     * The components start empty so transform can fill them in place and still leave usable
     * objects when their keys are missing.
     */
    init {
        audience = AudienceImpl()
        schedule = ScheduleImpl()
        behavior = BehaviorImpl()
        analytics = ArrayList()
        positions = ArrayList()
        this.context = context
    }

    /**
     * A second call on the same instance appends to positions and analytics rather than replacing
     * them. It also replaces the template whenever the map has one.
     */
    override fun transform(input: Map<String, *>): TargetingConfigModuleImpl {
        TransformUtil.transform({ map: Map<String, *> ->
            map[TargetingConfigModule.Companion.ID]?.let {
                id = it as String
            }
            map[TargetingConfigModule.Companion.DESCRIPTION]?.let {
                description = it as String
            }
            map[TargetingConfigModule.Companion.ENABLED]?.let {
                enabled = it as Boolean
            }

            // A key that is present but holds null or a non-map value fails this cast, unlike the
            // scalar keys above, which skip null.
            if (map.containsKey(TargetingConfigModule.Companion.AUDIENCE)) {
                audience.transform(map[TargetingConfigModule.Companion.AUDIENCE] as Map<String, Any>)
            }
            if (map.containsKey(TargetingConfigModule.Companion.BEHAVIOR)) {
                behavior.transform(map[TargetingConfigModule.Companion.BEHAVIOR] as Map<String, Any>)
            }
            if (map.containsKey(TargetingConfigModule.Companion.SCHEDULE)) {
                schedule.transform(map[TargetingConfigModule.Companion.SCHEDULE] as Map<String, Any>)
            }

            if (map.containsKey(TargetingConfigModule.Companion.TEMPLATE)) {
                // The template receives the id, so ID must be read before this point; otherwise it
                // gets the default or an earlier value.
                val newTemplate: Template = TemplateImpl(id, this.context)
                template = newTemplate
                newTemplate.transform(map[TargetingConfigModule.Companion.TEMPLATE] as Map<String, Any>)
            }

            if (map.containsKey(TargetingConfigModule.Companion.LOCATIONS)) {
                val list = map[TargetingConfigModule.Companion.LOCATIONS] as List<*>
                // Positions keep the list order, which matters because getPosition uses the first
                // one that matches.
                for (location in list) {
                    positions.add(
                        PositionImpl().transform(
                            location as Map<String,Any>
                        )
                    )
                }
            }
            if (map.containsKey(TargetingConfigModule.Companion.ANALYTICS)) {
                val list = map[TargetingConfigModule.Companion.ANALYTICS] as List<*>
                for (location in list) {
                    analytics.add(
                        AnalyticsImpl().transform(
                            location as Map<String, Any>
                        )
                    )
                }
            }

        }, input, this.javaClass.simpleName)
        // Runs after the map is read so the segments being initialized are the ones just loaded.
        init(context)

        return this
    }

    override fun init(context: Context){
        // The cast assumes audience is still an AudienceImpl. A null segments object skips
        // initialization.
        val segments = (audience as AudienceImpl).segments
        segments?.let {
            (it as SegmentsImpl).init(context)
        }
    }
    /**
     * Same effect as setFrontPos.
     */
    override fun setFrontPosition(position: Int) {
        setFrontPos(position)
    }

    override fun getFrontPos(): Int {
        return frontPos
    }

    override fun setFrontPos(frontPos: Int) {
        this.frontPos = frontPos
    }

    override fun getModuleId(): String {
        return this.id
    }

    /**
     * The checks stop at the first false one, so behavior.qualifies is not called for a disabled
     * module. An empty positions list always gives false.
     */
    override fun isDisplayed(context: Context, module: NavModule): Boolean {
        return (enabled && audience.include() &&
          schedule.scheduled() &&
          behavior.qualifies(context) &&
          positions.any { it.matches(module) })
    }

    override fun getPosition(
        listItems: List<NewsListViewModel.NewsListItem>,
        navModule: NavModule
    ): Int {
        try {
            // Example: with positions [A, B] where only B matches, B.arrangeIn(listItems) decides
            // the index. When no position matches, first throws, and the method falls through to
            // -1.
            return positions.first { it.matches(navModule) }.arrangeIn(listItems)
        } catch (nse: NoSuchElementException) {
            // couldn't find a position for the current NavModule
        }
        return -1
    }

    override fun toNewsListItem(): NewsListViewModel.NewsListItem? {
        return template?.build()
    }

    override fun toString(): String {
        // The id and description are separated by a newline.
        return "$id \n $description"
    }
}
