// Stand-in for the Melsadex SDK (not in the tree): what an in-read placement reports.
package tv.melsadex.sdk

import tv.melsadex.sdk.renderer.InReadAdView

interface InReadAdViewListener {
    fun onAdReceived(inReadAdView: InReadAdView, adRatio: AdRatio)

    fun adOpportunityTrackerView(view: AdOpportunityTrackerView)

    fun onAdRatioUpdate(adRatio: AdRatio)
}
