/*
 * Decides which personalized modules a front shows and builds the request template each one needs.
 * getCurrentPersonalizedModules opens the default Realm and reads the latest session id. It then
 * passes that Realm and id, with each enabled module config from the app configuration, to
 * getActiveModule. getActiveModule branches on the module type and either returns a
 * PersonalizeModuleConfig or null. getBecauseYouReadTopic and getNearbyLocalProperties supply a
 * reading topic and nearby site codes, and the threshold checks read page view and per-session
 * tracking data for the same session window. All Realm queries run inside the caller's use block,
 * so they depend on the Realm still being open.
 */
package com.alravik.android.news.features.front.modules.personalization

import android.content.Context
import android.location.Location
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.entities.PersonalizeModuleType.AD_FREE_INLINE
import com.alravik.android.configuration.entities.PersonalizeModuleType.BECAUSE_YOU_READ
import com.alravik.android.configuration.entities.PersonalizeModuleType.NEWS_NEAR_YOU
import com.alravik.android.configuration.entities.PersonalizeModuleType.RECOMMENDED_FOR_YOU
import com.alravik.android.configuration.entities.PersonalizeModuleType.SPORTSPLUS_HEADLINES
import com.alravik.android.configuration.entities.PersonalizeModuleType.YOUR_TOPICS
import com.alravik.android.configuration.entities.PersonalizedModuleConfig
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.nav.entities.NavModule.NavType
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.Content.ContentType
import com.alravik.android.content.news.articles.getDefaultContentTypes
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.euclid_repository.tracking.models.PageView
import com.alravik.android.euclid_repository.tracking.models.PerSessionTracking
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RecommendationsApis
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.configuration.impl.PersonalizeModuleConfig
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.utils.NavigationTransformer
import com.google.android.gms.common.util.CollectionUtils
import io.realm.Realm
import io.realm.exceptions.RealmFileException

/**
 * Default age filter passed as noOlderThan in the Your Topics search when the module config leaves
 * its own noOlderThan null.
 */
const val YOUR_TOPICS_AGE_FILTER = "14d"

fun getCurrentPersonalizedModules(
    context: Context,
    navModule: NavModule,
    maxModules: Int
): List<PersonalizeModuleConfig> {
    // Results keep the order of personalizedModuleConfigs, one entry for each enabled config whose
    // getActiveModule call returns non-null.
    val currentModules = ArrayList<PersonalizeModuleConfig>()

    if (maxModules <= 0) return currentModules

    try {
        // use closes the Realm after the loop, and every query in getActiveModule and
        // getBecauseYouReadTopic runs on this same instance while it is open.
        Realm.getDefaultInstance().use { realm ->
            val currentSession = getCurrentSessionId(realm)
            val moduleConfigs = ApplicationConfiguration.getAppConfig(context).personalizedModuleConfigs
            for (moduleConfig in moduleConfigs) {
                if (moduleConfig.enabled) {
                    val activeModule =
                        getActiveModule(context, navModule, realm, currentSession, moduleConfig)
                    if (activeModule != null) {
                        if (FrontUtilities.isForYouFront(navModule) || activeModule.type == PersonalizeModuleType.YOUR_TOPICS) {
                            //For You fronts and Your Topics modules cannot be closed.
                            activeModule.closeable = false
                        }
                        currentModules.add(activeModule)
                    }
                }
            }
        }
    } catch (e: RealmFileException) {
        // The Realm file is deleted, and any modules added before the failure are still returned;
        // a failure while opening the Realm gives an empty list.
        RealmDb.deleteRealm()
    } catch (ex: IllegalStateException) {
    }

    return currentModules
}

/**
 * Returns the id of the last Session in the query results as an Int, or 0 when there are none or
 * the Realm file fails. For example, with three sessions the index is 3 - 1 = 2.
 */
fun getCurrentSessionId(realm: Realm): Int {
    try {
        if (!realm.where(Session::class.java).findAll().isEmpty()
        ) {
            val session =
                realm.where(Session::class.java).findAll()[realm.where(Session::class.java)
                    .findAll().toArray(arrayOfNulls<Session>(0)).size - 1]
            if (session != null) {
                return session.id
                    .toInt()
            }
        }
    } catch (e: RealmFileException) {
        // After the file is deleted this returns 0, so later session windows run from
        // -sessionCount to 0.
        RealmDb.deleteRealm()
    }
    return 0
}

/**
 * Returns null for AD_FREE_INLINE, for fronts outside frontRestriction, for disabled configs, and
 * when the template check at the end fails. RECOMMENDED_FOR_YOU and SPORTSPLUS_HEADLINES return
 * directly and skip that check, and every other type falls through to it.
 */
fun getActiveModule(
    context: Context, navModule: NavModule, realm: Realm, currentSessionId: Int,
    moduleConfig: PersonalizedModuleConfig
): PersonalizeModuleConfig? {
    val type = moduleConfig.type
    val frontRestriction = moduleConfig.frontRestriction
    if (type == AD_FREE_INLINE) {
        return null
    } else {
        // A null frontRestriction allows every front; otherwise it must contain navModule.name.
        if (frontRestriction == null || frontRestriction.contains(navModule.name)) {
            if (moduleConfig.enabled) {
                var sharePageSmsLink: String? = null
                var requestUrl: String? = null
                var searchParameters: SearchParameters? = null
                var tempFollowTopic: FollowedTopic? = null
                var navMod: NavModule? = null
                // The final return needs forceDisplay to be true, so each branch that should
                // display must set it.
                var forceDisplay = false

                //Templates
                when (type) {
                    // Your Topics always displays and queries the ids of all followed topics,
                    // capped at numFollowTopicResultsToDisplay or 40 when the app config gives
                    // none.
                    YOUR_TOPICS -> {
                        forceDisplay = true
                        requestUrl = "asset_by_tag_id"
                        val followedTopicIds = PreferencesManager
                            .getFollowedTopicsList(context).map { it.id }
                        val appConfig = ApplicationConfiguration.getAppConfig(context)
                        val noOlderThan = moduleConfig.noOlderThan ?: YOUR_TOPICS_AGE_FILTER
                        searchParameters = SearchParameters(
                            contentTypes = getDefaultContentTypes(),
                            tagIds = followedTopicIds,
                            size = appConfig?.numFollowTopicResultsToDisplay ?: 40,
                            siteCodes = CollectionUtils.listOf(getDefaultSiteCode()),
                            noOlderThan = noOlderThan
                        )
                    }

                    // Nearby site codes become the search sites. With no nearby properties,
                    // siteCodes is empty but the module is still built on For You fronts.
                    NEWS_NEAR_YOU -> {
                        val localProperties =
                            if (moduleConfig.enabled) getNearbyLocalProperties(context) else emptyList()
                        requestUrl = "asset_recent_by_site"
                        searchParameters = SearchParameters(
                            contentType = ContentType.TEXT.canonicalName,
                            size = 20,
                            siteCodes = localProperties.map { it.siteCode }
                        )
                        //Without nearby content the local module is only shown on For You fronts.
                        forceDisplay =
                            FrontUtilities.isForYouFront(navModule) || localProperties.isNotEmpty()
                    }
                    RECOMMENDED_FOR_YOU -> {
                        val analyticsTag: String
                        var recommendationsRequestUrl: String? = null
                        var recommendationsParameters: SearchParameters? = null
                        // Only the fallback source builds a tag query; for PARSE_LY and
                        // GOOGLE_REC_AI only the analytics tag differs, and the request url and
                        // parameters stay null.
                        when (RemoteConfig.recommendationsApiSource) {
                            RecommendationsApis.PARSE_LY -> {
                                analyticsTag = "morestoriesabout-parsely"
                            }
                            RecommendationsApis.GOOGLE_REC_AI -> {
                                analyticsTag = "morestoriesabout-grecai"
                            }
                            else -> {
                                recommendationsRequestUrl = "asset_by_tag_id"
                                analyticsTag = "morestoriesabout"
                                val topic = getBecauseYouReadTopic(
                                    context,
                                    realm,
                                    currentSessionId,
                                    moduleConfig
                                )
                                // With no qualifying topic, the search holds a single empty-string
                                // tag id.
                                val topicIdStr = topic?.id ?: ""
                                val topicIds = CollectionUtils.listOf(topicIdStr)
                                recommendationsParameters = SearchParameters(
                                    contentType = ContentType.TEXT.canonicalName,
                                    tagIds = topicIds,
                                    size = 5,
                                    siteCode = getDefaultSiteCode()
                                )

                            }
                        }
                        // Built with the display flag true whatever the topic lookup found, and it
                        // keeps count and fallbackTopics from the config.
                        return PersonalizeModuleConfig(
                            RECOMMENDED_FOR_YOU,
                            moduleConfig.title,
                            null,
                            true,
                            analyticsTag,
                            null,
                            recommendationsRequestUrl,
                            recommendationsParameters,
                            moduleConfig.contentType,
                            count = moduleConfig.count,
                            fallbackTopics = moduleConfig.fallbackTopics,
                            sectionLink = null,
                            numberedCards = false,
                            premiumOnly = moduleConfig.premiumOnly
                        )
                    }
                    // forceDisplay is still false at this point, so that argument is false here.
                    // The remaining values come from the config or are fixed.
                    SPORTSPLUS_HEADLINES -> return PersonalizeModuleConfig(
                        SPORTSPLUS_HEADLINES,
                        moduleConfig.title,
                        null,
                        forceDisplay,
                        moduleConfig.analyticsTag,
                        null,
                        null,
                        null,
                        moduleConfig.contentType,
                        true,
                        moduleConfig.count,
                        moduleConfig.fallbackTopics,
                        null,
                        false
                    )
                    // Shows only when a reading topic passes the count threshold and
                    // RemoteConfig.showRecommendedForYouModule is false. The topic is then passed
                    // on as the module's followed topic.
                    BECAUSE_YOU_READ -> {
                        tempFollowTopic = getBecauseYouReadTopic(
                            context,
                            realm,
                            currentSessionId,
                            moduleConfig
                        )
                        forceDisplay =
                            tempFollowTopic != null && !RemoteConfig.showRecommendedForYouModule
                        if (forceDisplay) {
                            // forceDisplay is true only with a non-null topic, so the empty string
                            // is used only when that topic's id is null.
                            val topicIdStr = if (tempFollowTopic?.id != null) {
                                tempFollowTopic.id
                            } else {
                                ""
                            }
                            val topicIds = mutableListOf(topicIdStr)
                            requestUrl = "asset_by_tag_id";
                            searchParameters = SearchParameters(
                                contentType = ContentType.TEXT.canonicalName,
                                tagIds = topicIds,
                                size = 20,
                                siteCode = getDefaultSiteCode()
                            )
                        }
                    }
                    else -> {
                        //This is a raw module.  First lets find this content.
                        val rawContentType = moduleConfig.contentType
                        // Photos map to the photo gallery index, video maps to the video index,
                        // and any other content type maps to POPULAR.
                        val navModuleType: NavType =
                            when (rawContentType) {
                                ContentType.PHOTOS -> NavType.PHOTOGALLERYINDEX
                                ContentType.VIDEO -> NavType.VIDEOINDEX
                                else -> NavType.POPULAR
                            }
                        // The navigation is parsed from the bundled nav_config resource on each
                        // call. Its first module of the chosen type becomes viewAllFront, and
                        // without one the module returns null.
                        val navConfig =
                            NewsContent.getNavigation(
                                context,
                                R.raw.nav_config,
                                NavigationTransformer()
                            )
                        navMod = navConfig.getFirstModuleOfType(navModuleType)
                        if (navMod != null) {
                            var meetsThreshold = false
                            val pageViewAttribute = moduleConfig.pageViewType
                            if (pageViewAttribute != null) {
                                // Counts consumed page views of the configured type in sessions
                                // currentSessionId - sessionCount through currentSessionId, both
                                // ends included. For example, with current session 10 and
                                // sessionCount 3, sessions 7 to 10 are counted, and count 5 needs
                                // at least 5 such views.
                                val typeCondition = realm.where(PageView::class.java).between(
                                    "session",
                                    currentSessionId - moduleConfig.sessionCount,
                                    currentSessionId
                                ).equalTo("contentType", pageViewAttribute)
                                    .equalTo("consumed", true).count()
                                meetsThreshold = typeCondition >= moduleConfig.count
                            }

                            //The per session attribute, when configured, decides on its own.
                            val perSessionAttribute = moduleConfig.perSessionAttribute
                            // When set, this replaces the page view result: it sums the named
                            // field over the same session window, converts it with toInt, and
                            // compares it with count.
                            if (perSessionAttribute != null) {
                                val sessionScoped = realm.where(PerSessionTracking::class.java)
                                    .between(
                                        "session",
                                        currentSessionId - moduleConfig.sessionCount,
                                        currentSessionId
                                    )
                                    .sum(perSessionAttribute).toInt()
                                meetsThreshold = sessionScoped >= moduleConfig.count
                            }

                            if (moduleConfig.contentType === ContentType.VIDEO)
                                PreferencesManager.getPersonalizeVideo(context)

                            if (moduleConfig.contentType === ContentType.PHOTOS)
                                PreferencesManager.getPersonalizePhoto(context)

                            // On For You fronts raw modules display whether or not the threshold
                            // is met.
                            forceDisplay = FrontUtilities.isForYouFront(navModule) || meetsThreshold
                            // A non-null empty link satisfies the check below even though no
                            // request url or parameters are set.
                            sharePageSmsLink = ""
                        }
                    }
                }
                // Needs forceDisplay plus either a share link or both a request url and
                // parameters. Your Topics always passes, and News Near You passes exactly when
                // forceDisplay is true.
                if (forceDisplay && (sharePageSmsLink != null || (requestUrl != null && searchParameters != null))) {
                    // Unlike the direct returns, this path sets count and fallbackTopics to null.
                    // closeable is decided by the caller.
                    return PersonalizeModuleConfig(
                        moduleConfig.type,
                        moduleConfig.title,
                        sharePageSmsLink,
                        true,
                        moduleConfig.analyticsTag,
                        tempFollowTopic,
                        requestUrl,
                        searchParameters,
                        moduleConfig.contentType,
                        count = null,
                        fallbackTopics = null,
                        sectionLink = moduleConfig.sectionLink,
                        numberedCards = moduleConfig.numberedCards,
                        premiumOnly = moduleConfig.premiumOnly,
                        viewAllFront = navMod
                    )
                }
            }
        }
        return null
    }
}

fun isEnhancedFeedbackInline(context: Context): Boolean {
    return true
}

fun isAdFreeInlineModuleActive(context: Context): Boolean {
    return false
}

/**
 * Finds the primary tag with the most consumed page views of the configured type in the session
 * window, leaving out followed topics. It returns that tag only if its view count reaches
 * moduleConfig.count.
 */
fun getBecauseYouReadTopic(
    context: Context, realm: Realm,
    currentSessionId: Int, moduleConfig: PersonalizedModuleConfig
): FollowedTopic? {
    val newsPageViews = realm.where(PageView::class.java)
        .between(
            "session",
            currentSessionId - moduleConfig.sessionCount,
            currentSessionId
        )
        .equalTo("contentType", moduleConfig.pageViewType)
        .equalTo("consumed", true).findAll()
    // distinct keeps one page view per primaryTagId, and that view supplies the tag id and name
    // for the result.
    var topTopic = newsPageViews.where().distinct("primaryTagId").findAll()
    // Remove followed topics from top topics
    val followedTopics = PreferencesManager.getFollowedTopicsList(context)
    for (followedTopic in followedTopics) {
        // Each followed topic narrows the results with another query, so after the loop no
        // followed id remains.
        topTopic = topTopic.where().notEqualTo("primaryTagId", followedTopic.id).findAll()
    }

    // Find the most viewed of the remaining topics
    val iterator = topTopic.iterator()
    var tempTopic = 0
    var followedTopic: FollowedTopic? = null
    while (iterator.hasNext()) {
        val pageView = iterator.next()
        // The strict comparison keeps the first tag to reach the highest count in iteration order.
        // For example, with A at 4 views, B at 4 and C at 2, A wins. With count 3 A is returned,
        // and with count 5 the result is null.
        if (newsPageViews.where().equalTo("primaryTagId", pageView.primaryTagId)
                .findAll().size > tempTopic
        ) {
            tempTopic = newsPageViews.where().equalTo("primaryTagId", pageView.primaryTagId)
                .findAll().size
            followedTopic = FollowedTopic(
                pageView.primaryTagId,
                pageView.primaryTagName,
                0
            )
        }
    }
    PreferencesManager.getPersonalizeText(context)
    // When no tags remain, tempTopic stays 0 and followedTopic stays null, so the result is null
    // even when count is 0.
    return if (tempTopic >= moduleConfig.count) {
        followedTopic
    } else {
        null
    }
}

fun getNearbyLocalProperties(context: Context): List<LocalProperty> {
    //Properties within the local radius are all returned.  When none are, a property
    //within the max radius can serve as a fallback, weighted by its influence and
    //required to have enough reach.
    val nearbyLocalProperties = ArrayList<LocalProperty>()
    // Each call reads the local property list, the app config, the stored location and the
    // selected publications again.
    val localPropertiesConfig = LocalPropertiesConfiguration.getLocalPropsConfig(context)
    val appConfig = ApplicationConfiguration.getAppConfig(context)

    val lastKnownLatLongDecoded =
        PreferencesManager.getLastKnownLatLongDecoded(context)
    val selectedMarketSiteCodes =
        PreferencesManager.getSelectedPublicationsList(
            context
        )
    // The host site code is read from the application context's configuration and is compared
    // without regard to case.
    val hostSiteCode = ApplicationConfiguration.getAppConfig(context.applicationContext).siteCode

    //If we have this information
    if (lastKnownLatLongDecoded != null && lastKnownLatLongDecoded.size == 2) {
        val userLocation = Location("")
        // A single Location object is reused for every property, with only its latitude and
        // longitude changed on each pass.
        val loc = Location("")
        userLocation.latitude = lastKnownLatLongDecoded[0]
        userLocation.longitude = lastKnownLatLongDecoded[1]
        val maxLocalContentRadius = appConfig.maxLocalContentRadius * 1609.344 //1609.344 is meters in a mile
        val localRadiusInMeters = appConfig.localContentRadius * 1609.344 //1609.344 is meters in a mile
        var inRange = false
        // Float.MIN_VALUE is the smallest positive float, so a fallback needs a positive weight;
        // an influence of zero or below never qualifies.
        var closestAlternative = Float.MIN_VALUE
        //Loop over all our configured locations
        for (localProperty in localPropertiesConfig.localProperties) {
            loc.latitude = localProperty.latitude
            loc.longitude = localProperty.longitude
            val distanceFromPropertyCenter =
                userLocation.distanceTo(loc).toDouble() //calculates with a direct line
            // The checks run in order: beyond the max radius, already a selected market, the host
            // brand or unknown to the config, inside the local radius, and otherwise a fallback
            // candidate.
            if (distanceFromPropertyCenter > maxLocalContentRadius) {
                //Too far from this property to show anything.
            } else if (selectedMarketSiteCodes.any {
                    it.equals(
                        localProperty.siteCode,
                        true
                    )
                }) {
                //Ignore it, we already show headlines for this property
            } else if (hostSiteCode.equals(localProperty.siteCode, true) ||
                localPropertiesConfig.getLocalPropertyBySiteCode(localProperty.siteCode) == null
            ) {
                //Ignore it, this brand already shows headlines within their product.
            } else if (distanceFromPropertyCenter < localRadiusInMeters) {
                //Within range, fill this data with all local properties in radius.
                if (!inRange) nearbyLocalProperties.clear() //In case we were elsewhere.
                // The first property inside the radius clears any fallback chosen earlier. Later
                // properties inside the radius are appended, and once inRange is set no fallback
                // is considered.
                nearbyLocalProperties.add(localProperty)
                inRange = true
            } else if (!inRange) {
                //Outside the local radius but considered an alternative.
                //Properties without enough reach are never considered, even if closest.
                val indentedMaxMilesInM = maxLocalContentRadius - distanceFromPropertyCenter
                val calculatedDistanceWeight = indentedMaxMilesInM * localProperty.influence

                //Just keep track of the best weighted alternative.
                if (calculatedDistanceWeight > closestAlternative) {
                    // A higher-weight property with reach of 2 or less leaves the previous choice
                    // and closestAlternative unchanged.
                    if (localProperty.reach > 2) {
                        closestAlternative = (indentedMaxMilesInM * localProperty.influence).toFloat()
                        nearbyLocalProperties.clear()
                        nearbyLocalProperties.add(localProperty)
                    }
                }
            }
        }
    }
    return nearbyLocalProperties
}
