package com.alravik.android.configuration.impl

/**
 * Category of an IAB SKU: general or retarget.
 */
enum class IabCategory(value: String) {
    /**
     * Each name must equal the uppercase form of its wire value, because IabSkuImpl looks
     * categories up with valueOf.
     */
    GENERAL("general"),
    RETARGET("retarget"),
}
