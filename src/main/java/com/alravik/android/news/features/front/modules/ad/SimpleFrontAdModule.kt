package com.alravik.android.news.features.front.modules.ad

import android.content.Context

/**
 * A front ad module that requests the poster ad positions used by simple fronts.
 */
class SimpleFrontAdModule(
    context: Context,
    adCount: Int,
    cst: String?,
    ssts: String?,
    logString: String = "SimpleFront"
) : FrontAdModule(
    context,
    adCount,
    cst,
    ssts,
    logString = logString
) {
    /**
     * Simple fronts only use two poster positions: slot 0 is the top and every other count,
     * including the paramount sentinel, maps to the bottom.
     */
    override fun getAdPosition(adCount: Int): String {
        return if (adCount == 0)
            "section_front_top_poster"
        else
            "section_front_bottom_poster"
    }
}
