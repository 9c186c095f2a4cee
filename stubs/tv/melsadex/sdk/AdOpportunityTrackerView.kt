// Stand-in for the Melsadex SDK (not in the tree): an invisible view that counts the ad opportunity
// where it is placed.
package tv.melsadex.sdk

import android.content.Context
import android.view.View

class AdOpportunityTrackerView(context: Context) : View(context)
