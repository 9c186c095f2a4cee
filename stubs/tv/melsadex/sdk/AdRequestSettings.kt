// Stand-in for the Melsadex SDK (not in the tree): the settings of one ad request.
package tv.melsadex.sdk

class AdRequestSettings private constructor(
    val pageSlotUrl: String?,
    val listenerKey: Int,
    val extras: Map<String, String>,
) {
    class Builder {
        private var pageSlotUrl: String? = null
        private var listenerKey = -1
        private val extras = HashMap<String, String>()

        fun pageSlotUrl(url: String?): Builder = apply { pageSlotUrl = url }

        fun listenerKey(key: Int): Builder = apply { listenerKey = key }

        fun build(): AdRequestSettings = AdRequestSettings(pageSlotUrl, listenerKey, HashMap(extras))
    }
}
