// Stand-in for the Melsadex SDK (not in the tree): the settings of an ad placement.
package tv.melsadex.sdk

class AdPlacementSettings private constructor(
    val lightEndScreen: Boolean,
    val usPrivacy: String?,
    val extras: Map<String, String>,
) {
    class Builder {
        private var lightEndScreen = false
        private var usPrivacy: String? = null
        private val extras = HashMap<String, String>()

        fun useLightEndScreen(): Builder = apply { lightEndScreen = true }

        fun setUsPrivacy(consent: String?): Builder = apply { usPrivacy = consent }

        fun build(): AdPlacementSettings = AdPlacementSettings(lightEndScreen, usPrivacy, HashMap(extras))
    }
}
