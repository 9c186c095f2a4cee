/*
 * Closed set of premium filters, each tied to an integer pathValue.
 */
package com.alravik.android.data_rec_ai.models

sealed class PremiumFilter private constructor(val pathValue: Int) {
    object ExcludePremium : PremiumFilter(1)
    object PremiumOnly : PremiumFilter(2)
}
