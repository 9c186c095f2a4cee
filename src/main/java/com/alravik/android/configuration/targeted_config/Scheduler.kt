/*
 * Single-method contract for anything that reports whether it is scheduled.
 */
package com.alravik.android.configuration.targeted_config

interface Scheduler {
    fun scheduled(): Boolean
}
