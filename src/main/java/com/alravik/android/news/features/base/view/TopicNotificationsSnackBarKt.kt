/*
 * Declares a single top-level constant for the snack bar duration, set to 5000.
 */
package com.alravik.android.news.features.base.view

const val SNACK_BAR_DURATION = 5000
