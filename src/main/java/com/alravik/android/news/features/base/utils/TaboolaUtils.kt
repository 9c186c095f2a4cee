/*
 * Decides whether and where Taboola recommendation units appear in news lists, keeps a Taboola
 * session id in preferences, and builds the unit views. The grouping checks look up two groupings
 * by id in the app's Taboola fronts config and pass them to isConfigIncluded. That check combines
 * the global switch, ad-free access, network state and the grouping's front include/exclude rule.
 * The list builders turn the allowed positions into SinglePositionTaboolaConfig entries.
 * setLastActivePair must run on user activity so getCurrentSession can compare the stored
 * "latest:previous" times with the session start time, and updateSession saves the chosen id.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alravik.android.configuration.entities.TaboolaFrontsConfig
import com.alravik.android.configuration.entities.TaboolaItemConfig
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.Network
import com.taboola.android.TBLClassicPage
import com.taboola.android.TBLClassicUnit
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener

import kotlin.jvm.JvmStatic

object TaboolaUtils {
    const val LANDING_PAGE = "asset_landing"

    /**
     * Session id that marks a new session; computeSessionValue returns it, and callers compare
     * against it to restart the session clock.
     */
    const val TABOOLA_SESSION_INIT = "init"

    const val MODE_A = "thumbnails-a"
    const val MODE_B = "thumbnails-b"
    const val MODE_C = "thumbnails-c"

    const val PAGE_TYPE_HOME = "home"
    const val PAGE_TYPE_CATEGORY = "category"
    const val PAGE_TYPE_ARTICLE = "article"
    const val PAGE_TYPE_PHOTO = "photo"
    const val GALLERY = "vertical_gallery"

    /**
     * Placement names passed through to setupPlacement as the placement argument.
     */
    const val PLACEMENT_BELOW_HOMEPAGE = "Below Homepage Thumbnails"
    const val PLACEMENT_MID_HOMEPAGE = "Mid Homepage Thumbnails"
    const val PLACEMENT_BELOW_GALLERY = "Below Gallery Thumbnails"
    const val PLACEMENT_BELOW_ARTICLE = "Below Article Thumbnails"
    const val PLACEMENT_MID_SECTION_FRONT = "Mid Section Front Thumbnails"
    const val PLACEMENT_BELOW__SECTION_FRONT = "Below Section Front Thumbnails"
    private const val EXTRA_TABOOLA_GROUP_ID = "GDPAMUSAT-4125"
    private const val STANDARD_GROUP_ID = "GDPAMUSAT-3812"

    /**
     * With load more enabled, the standard grouping is only shown at its configured positions.
     *
     */
    fun insertStandardTaboolaGrouping(context: Context, position: Int, front: String, isLoadMoreEnabled: Boolean = true): Boolean {
        val taboolaConfig = ApplicationConfiguration
                    .getAppConfig(context).taboolaFrontsConfig
        val config = taboolaConfig.groupings.find { it.id == STANDARD_GROUP_ID }

        // Evaluated once here, because the front and its eligibility do not depend on position.
        val shouldShow = isConfigIncluded(taboolaConfig, context, config, front)

        if (isLoadMoreEnabled) {
            // If positions is null this yields false. Example: positions [3, 10] with position 3
            // gives true and position 4 gives false. With load more disabled, the position is
            // ignored and only eligibility counts.
            return shouldShow && config != null && config.positions?.contains(position) ?: false
        }

        return shouldShow
    }

    /**
     * Checks whether the standard grouping is enabled for the given page type.
     *
     */
    fun insertStandardTaboolaGrouping(context: Context, type: String): Boolean {
        // Unlike the other overload, this checks the grouping's pages list instead of its fronts
        // rule, and tablets are always excluded.
        val taboolaConfig = ApplicationConfiguration
            .getAppConfig(context).taboolaFrontsConfig
        val config = taboolaConfig.groupings.find { it.id == STANDARD_GROUP_ID }

        if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
            && taboolaConfig.enabled // turn on/off taboola widget
            && (config != null && config.enabled)
            && !context.resources.getBoolean(R.bool.isTablet)
            && com.alravik.android.utils.Network.isNetworkAvailable(context)
            && config.pages.contains(type)
        ) {
            return true
        }

        return false
    }

    @JvmStatic
    fun getCurrentSession(context: Context): String {
        // The stored id is only an input; this method never writes the session id, which is left
        // to updateSession.
        var sessionId = PreferencesManager.getTaboolaSession(context)
        val lastPair: String? = PreferencesManager.getUserLastActivePair(context)
        var taboolaLastSessionStart = PreferencesManager.getLastTaboolaSessionStartTime(context)
        val now = System.currentTimeMillis()
        // No activity pair has been recorded yet, so a fresh session starts and its start clock is
        // set to now.
        return if (lastPair.isNullOrEmpty()) {
            PreferencesManager.setLastTaboolaSessionStartTime(context, System.currentTimeMillis())
            TABOOLA_SESSION_INIT
        } else {
            // The pair has the form written by setLastActivePair: latest activity time, then the
            // activity time before it.
            val pairArray = lastPair.split(":")
            // A stored start time of -1 is treated as "never started", and the start is set to now
            // before the 6h check.
            if (taboolaLastSessionStart != null && taboolaLastSessionStart == -1L) {
                taboolaLastSessionStart = now
                PreferencesManager.setLastTaboolaSessionStartTime(context, now)
            }
            val latestActiveTime = pairArray[0].toLong()
            val previousActiveTime = pairArray[1].toLong()
            sessionId = computeSessionValue(
                sessionId,
                latestActiveTime,
                previousActiveTime,
                taboolaLastSessionStart!!,
                System.currentTimeMillis()
            )
            // A new session restarts the 6h window, so later calls measure elapsed time from this
            // moment.
            if (sessionId == TABOOLA_SESSION_INIT) {
                PreferencesManager.setLastTaboolaSessionStartTime(
                    context,
                    System.currentTimeMillis()
                )
            }
            sessionId
        }
    }

    fun computeSessionValue(
        session: String?,
        latestActiveTime: Long,
        previousActiveTime: Long,
        lastTaboolaStart: Long,
        nowInMillis: Long
    ): String {
        // if current session exceed 6h, it should be the new session.
        val sessionInitId =
                if (session.isNullOrEmpty()) "init"
                else session
        when {
            // Example: a start at 0 and now at 21600001 returns init, while now at 21600000 keeps
            // the session.
            nowInMillis - lastTaboolaStart > 21600000 -> {
                // 6h since the current Taboola session started
                return TABOOLA_SESSION_INIT
            }
            // A first pair "t:0" always has a gap larger than an hour, so the first activity ends
            // up as init unless the 6h branch already returned it.
            latestActiveTime - previousActiveTime > 3600000 -> {
                // 1h last two activies exceed 1h, it should be the new session
                return TABOOLA_SESSION_INIT
            }
        }
        return sessionInitId
    }

    @JvmStatic
    fun setLastActivePair(context: Context) {
        var lastActivePairValue: String? = PreferencesManager.getUserLastActivePair(context)
        // The new pair shifts the old latest time into the previous slot. Example: "500:100"
        // becomes "now:500"; an empty value becomes "now:0".
        lastActivePairValue =
                    if (lastActivePairValue == null || lastActivePairValue!!.isEmpty()) {
                        "${System.currentTimeMillis()}:0"
                    } else {
                        val latestActiveTime = lastActivePairValue!!.split(":")[0]
                        "${System.currentTimeMillis()}:$latestActiveTime"
                    }
        PreferencesManager.setUserLastActivePair(context, lastActivePairValue)
    }

    @JvmStatic
    fun updateSession(newSession: String, context: Context?):String? {
        // With a null context nothing is stored, but the id is still returned.
        context?.let { PreferencesManager.setTaboolaSession(it, newSession) }
        return newSession
    }

    /**
     * create PreLoadMore NewsList Items
     */
    fun createPreLoadMoreNewsListItems(
        context: Context, front: String,
        continuousLoadMoreEnabled: Boolean,
        newsListItemSize: Int
    ): MutableList<SinglePositionTaboolaConfig> {
        val sinlgePositonTaboolas = mutableListOf<SinglePositionTaboolaConfig>()
        val taboolaFrontsConfig: TaboolaFrontsConfig =
                ApplicationConfiguration.getAppConfig(context).taboolaFrontsConfig

        // Extra-grouping units are placed only at configured positions that the current list
        // already reaches.
        val config = taboolaFrontsConfig.groupings.find { it.id == EXTRA_TABOOLA_GROUP_ID }
        val shouldShow = isConfigIncluded(taboolaFrontsConfig, context, config, front)

        if (shouldShow) {
            config?.positions?.forEach { position ->
                val configTable = taboolaFrontsConfig.groupings.find { it.id == EXTRA_TABOOLA_GROUP_ID }
                // Example: with 20 items and positions [5, 25], only position 5 is added.
                if (configTable != null && newsListItemSize >= position) {
                    sinlgePositonTaboolas.add(SinglePositionTaboolaConfig(configTable, position, false, false))
                }
            }
        }

        // Position 0 is passed, so with continuous load more on, the standard grouping is added
        // only if its positions include 0; with it off, only eligibility decides.
        if (insertStandardTaboolaGrouping(context, 0, front, continuousLoadMoreEnabled)) {
            val config = taboolaFrontsConfig.groupings.find { it.id == STANDARD_GROUP_ID }
            if (config != null) {
                // The standard unit goes after the last item, at index newsListItemSize, and is
                // flagged as pre-load-more and standard.
                sinlgePositonTaboolas.add(SinglePositionTaboolaConfig(config, newsListItemSize, true, true))
            }
        }

        return sinlgePositonTaboolas
    }

    /**
     * create PostLoadMore NewsList Items
     */
    fun createPostLoadMoreNewsListItems(
        context: Context,
        front: String,
        startSize: Int,
        endSize: Int,
        loadMoreHeaderIndex: Int
    ): MutableList<SinglePositionTaboolaConfig> {
        val sinlgePositonTaboolas = mutableListOf<SinglePositionTaboolaConfig>()
        val taboolaFrontsConfig: TaboolaFrontsConfig =
            ApplicationConfiguration.getAppConfig(context).taboolaFrontsConfig

        val config = taboolaFrontsConfig.groupings.find { it.id == STANDARD_GROUP_ID }
        // Only positive standard positions are used, each shifted past the load-more header.
        config?.positions?.forEach { position ->
            if (position > 0) {
                // Example: header index 20 and configured position 4 give 25, which is kept only
                // if startSize <= 25 <= endSize.
                val adjustPosition = position + loadMoreHeaderIndex + 1
                val shouldShow = isConfigIncluded(taboolaFrontsConfig, context, config, front)

                if (startSize <= adjustPosition && adjustPosition <= endSize && shouldShow) {
                    sinlgePositonTaboolas.add(SinglePositionTaboolaConfig(config, adjustPosition,false, true))
                }
            }
        }

        val configTable = taboolaFrontsConfig.groupings.find { it.id == EXTRA_TABOOLA_GROUP_ID }

        // Extra-grouping positions are not shifted; they are compared to the window as they are.
        configTable?.positions?.forEach { position ->
            val shouldShow = isConfigIncluded(taboolaFrontsConfig, context, configTable, front)

            if (startSize <= position && position <= endSize && shouldShow) {
                sinlgePositonTaboolas.add(SinglePositionTaboolaConfig(configTable, position, false, false))
            }
        }
        return sinlgePositonTaboolas
    }

    private fun isConfigIncluded(
        taboolaFrontsConfig: TaboolaFrontsConfig,
        context: Context,
        config: TaboolaItemConfig?,
        front: String
    ): Boolean {
        val isSubscribed = SubscriptionManager.hasFeatureAccess(
            context,
            SubscriptionFeature.AdFree.id
        )
        // Because && binds tighter than ||, the front rule has three alternatives. These are: the
        // front is listed under "include", the list is empty under "include" (every front
        // matches), or the front is absent under "exclude". Any other type value never matches.
        // Example: exclude with ["sports"] and front "news" gives true.
        return taboolaFrontsConfig.enabled && // turn on/off taboola widget
            !isSubscribed && // if user has ad-free access
            com.alravik.android.utils.Network.isNetworkAvailable(context) && // if network-conneciton available
            config != null && config.enabled && // if the specific-taboola-component enabled
            (
                // IF section-front is in taboola-inclusive list
                config.fronts.contains(front) && config.type == "include" ||
                // IF list is empty AND type is inclusive
                config.fronts.isEmpty() && config.type == "include" ||
                // IF section-front is NOT in exclusive list
                !config.fronts.contains(front) && config.type == "exclude"
                )
    }

    /**
     * adjustedPosition is the list index for the unit; the two flags record whether it was built
     * before load more and whether it comes from the standard grouping.
     */
    data class SinglePositionTaboolaConfig(val config: TaboolaItemConfig, val adjustedPosition: Int, val isPreLoadMore: Boolean, val isStandardTaboolaGroup: Boolean)




    /**
     * @param url - Article url used to build the page url; the app website is used when missing.
     * @param pageType - The type of content being displayed on the page.
     * @param placement - Placement for recs call where the widget will be displayed. At this stage, this attribute is mandatory.
     * @param mode - Id of the mode configured in the dashboard.
     * @param feed - Target type passed to the Taboola unit.
     * @param moduleName - Currently unused.
     */

    @JvmStatic
    fun setupPlacement(context: Context, url: String?, pageType: String, placement: String, mode: String, feed: Int, moduleName: String?): FrameLayout {
        /**
         * The container starts hidden so an empty slot takes no space until an ad arrives.
         */
        val container = FrameLayout(context)
        container.visibility = View.GONE

        /**
         * A present url goes through Utils.getAppHostUrl; a null url falls back to the site root
         * built from the configured website.
         */
        val pageUrl = url?.run { Utils.getAppHostUrl(context, this) } ?: "https://" + ApplicationConfiguration.getAppConfig(context).website  + "/"

        val page: TBLClassicPage = Taboola.getClassicPage(pageUrl, pageType)

        /**
         * Declared as a nullable var before build so the listener, which is created inside the
         * build call, can reference the unit it belongs to.
         */
        var taboolaWidget: TBLClassicUnit? = null
        taboolaWidget = page.build(
            context,
            placement,
            mode,
            feed,
            object : TBLClassicListener() {
                // Success reveals both the container and the unit; failure hides both again.
                override fun onAdReceiveSuccess() {
                    super.onAdReceiveSuccess()
                    container.visibility = View.VISIBLE
                    taboolaWidget?.visibility = View.VISIBLE
                }

                override fun onAdReceiveFail(error: String) {
                    super.onAdReceiveFail(error)
                    container.visibility = View.GONE
                    taboolaWidget?.visibility = View.GONE
                    }
            }
        )

        taboolaWidget.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val nightModeTaboola = object : HashMap<String, String>() {
            init {
                put("darkMode", true.toString())
            }
        }

        /**
         * The dark-mode extra property is applied only when the app's night mode preference is on.
         */
        if (com.alravik.android.news.features.local_storage.PreferencesManager.getNightModeEnabled(context)) {
            taboolaWidget.setUnitExtraProperties(nightModeTaboola)
        }

        /**
         * Turns off the unit's own scrolling and scroll interception, leaving scrolling to the
         * surrounding layout.
         */
        taboolaWidget.setInterceptScroll(false)
        taboolaWidget.setScrollEnabled(false)
        container.addView(taboolaWidget)

        /**
         * Content is requested only after the unit is in the container. The unit is then hidden
         * until the success callback shows it.
         */
        taboolaWidget.fetchContent()
        taboolaWidget?.visibility = View.GONE

        return container
    }

}
