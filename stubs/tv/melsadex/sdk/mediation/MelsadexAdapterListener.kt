// Stand-in for the Melsadex SDK (not in the tree): what the mediation adapter reports to the app.
package tv.melsadex.sdk.mediation

import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdRatio

interface MelsadexAdapterListener {
    fun onRatioUpdated(adRatio: AdRatio)

    fun adOpportunityTrackerView(adOpportunityTrackerView: AdOpportunityTrackerView)
}
