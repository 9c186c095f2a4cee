/*
 * Units for DecayScale lengths; Day is the only one defined.
 */
package com.alravik.android.news.core.data.fronts

enum class DecayUnit {
    Day
}
