/*
 * Decides whether a schedule is active by building Calendar objects from a config map and
 * reporting true if any of them is scheduled. transform appends to calendars rather than replacing
 * them, so repeated calls accumulate entries.
 */
package com.alravik.android.news.features.base.targeting.module_components

import com.alravik.android.configuration.targeted_config.Schedule
import com.alravik.android.configuration.targeted_config.Schedule.Calendar
import com.alravik.android.configuration.targeted_config.Schedule.Companion.CALENDARS
import com.alravik.android.news.features.base.targeting.TransformUtil

class ScheduleImpl : Schedule {

    override fun scheduled(): Boolean {
        calendars.forEach {
            if (it.scheduled()) return true
        }
        // if list is empty this will always be true
        return calendars.isEmpty()
    }

    var calendars = mutableListOf<Calendar>()

    override fun transform(input: Map<String, *>): ScheduleImpl {
        TransformUtil.transform(
            {
                if (it.containsKey(CALENDARS)) {
                    // Each list element must be a map, and it becomes a CalendarImpl through that
                    // object's own transform.
                    val timeDate = it[CALENDARS] as List<*>
                    timeDate.forEach { t ->
                        calendars.add(CalendarImpl().transform(t as Map<String, Any>))
                    }
                }
            },
            input,
            javaClass.simpleName
        )
        return this
    }
}
