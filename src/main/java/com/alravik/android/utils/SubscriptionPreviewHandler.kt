/*
 * The web view link handler calls this with no feature name and both flags false.
 */
package com.alravik.android.utils

import android.app.Activity

/**
 * Opens the subscription offer screen.
 */
interface SubscriptionPreviewHandler {
    fun showPreview(
        activity: Activity,
        featureName: String?,
        isUpsell: Boolean,
        entryPoint: String,
        isBlocker: Boolean
    )
}
