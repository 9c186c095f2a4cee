// Stand-in for the Melsadex SDK (not in the tree). No ad server can be reached, so an ad request
// answers with no fill: the placement counts the opportunity (adOpportunityTrackerView) and no ad is
// received.
package tv.melsadex.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object MelsadexSDK {
    fun createInReadPlacement(context: Context, placementId: Int, settings: AdPlacementSettings): InReadAdPlacement =
        InReadAdPlacement(context.applicationContext, placementId, settings)

    class InReadAdPlacement internal constructor(
        private val context: Context,
        val placementId: Int,
        val settings: AdPlacementSettings,
    ) {
        fun requestAd(settings: AdRequestSettings, listener: InReadAdViewListener) {
            Handler(Looper.getMainLooper()).post { listener.adOpportunityTrackerView(AdOpportunityTrackerView(context)) }
        }
    }
}
