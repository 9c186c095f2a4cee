/*
 * Nests schedules three levels deep: a Schedule reads "calendars", each Calendar reads
 * "dateRange", and each DateRange reads "start" and "end". Every level answers scheduled through
 * Scheduler.
 */
package com.alravik.android.configuration.targeted_config

import com.alravik.android.content.Transformer

interface Schedule : Scheduler, Transformer<Map<String, *>, Schedule> {
    interface Calendar : Scheduler, Transformer<Map<String, *>, Calendar> {
        interface DateRange : Scheduler, Transformer<Map<String, *>, DateRange> {
            companion object {
                const val START = "start"
                const val END = "end"
            }
        }

        companion object {
            const val DATERANGE = "dateRange"
            /**
             * Date strings follow this 24-hour pattern, with seconds and no time zone part.
             */
            const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
        }
    }

    companion object {
        val CALENDARS = "calendars"
    }
}
