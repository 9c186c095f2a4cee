// Stand-in for the Melsadex SDK (not in the tree): the request and placement settings handed to the
// Melsadex mediation adapter, as a bundle in the Ad Manager request's network extras.
package tv.melsadex.sdk

import android.os.Bundle

class MelsadexMediationSettings private constructor(
    val adRequestSettings: AdRequestSettings,
    val adPlacementSettings: AdPlacementSettings,
) {
    fun toBundle(): Bundle = Bundle().apply {
        putString("pageSlotUrl", adRequestSettings.pageSlotUrl)
        putInt("listenerKey", adRequestSettings.listenerKey)
        putBoolean("lightEndScreen", adPlacementSettings.lightEndScreen)
        putString("usPrivacy", adPlacementSettings.usPrivacy)
    }

    class Builder {
        private val request = AdRequestSettings.Builder()
        private val placement = AdPlacementSettings.Builder()

        fun pageSlotUrl(url: String?): Builder = apply { request.pageSlotUrl(url) }

        fun setMediationListenerKey(key: Int): Builder = apply { request.listenerKey(key) }

        fun setUsPrivacy(consent: String?): Builder = apply { placement.setUsPrivacy(consent) }

        fun build(): MelsadexMediationSettings = MelsadexMediationSettings(request.build(), placement.build())
    }
}
