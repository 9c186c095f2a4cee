/*
 * Represents a calendar as a list of date-range schedulers built from a configuration map.
 * scheduled reports whether any range currently applies.
 */
package com.alravik.android.news.features.base.targeting.module_components

import com.alravik.android.configuration.targeted_config.Schedule
import com.alravik.android.configuration.targeted_config.Scheduler
import com.alravik.android.news.features.base.targeting.TransformUtil

class CalendarImpl : Schedule.Calendar {
    var schedulers: MutableList<Scheduler> = ArrayList()

    override fun scheduled(): Boolean {
        // An empty list counts as scheduled, so a calendar without "dateRange" never blocks.
        return schedulers.any { it.scheduled() } || schedulers.isEmpty()
    }

    override fun transform(input: Map<String, *>): CalendarImpl {
        TransformUtil.transform({ data: Map<String, Any?> ->
            data["dateRange"]?.let {schedulers.add(DateRangeTargeting().transform(it as Map<String, Any>)) }
        }, input, this::class.java.simpleName)

        return this
    }
}
