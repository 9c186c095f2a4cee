package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.SubscriptionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class AnalyticsUtility {

    /**
     * The companion implements IAnalyticsService, so the fields below are one shared copy for the
     * whole process. Each setter overwrites the last value, and every later event reads whatever
     * was set most recently.
     */
    companion object : IAnalyticsService {

        /**
         * These stay null until their setters run. Bundle.putString accepts null, so an event sent
         * before setScreenName carries a null screen_name.
         */
        private var mContentId: String? = null
        private var mContentProtectionState: String? = null
        private var mScreenName: String? = null
        private var mRoadblockName: String? = null

        @JvmStatic
        override fun getActivityContentType(activity: String): String? {
            // This returns null for any activity name that has no entry in CONTENT_TYPES.
            return CONTENT_TYPES.get(activity)
        }

        @JvmStatic
        override fun getActivityScreenName(activity: String): String? {
            // This returns null for any activity name that has no entry in SCREEN_NAMES.
            return SCREEN_NAMES.get(activity)
        }

        @JvmStatic
        override fun setContent(contentId: String?, contentProtectionState: String?) {
            mContentId = contentId
            mContentProtectionState = contentProtectionState
        }

        @JvmStatic
        override fun setScreenName(screenName: String) {
            mScreenName = screenName
        }

        @JvmStatic
        override fun setRoadblockName(roadblockName: String) {
            mRoadblockName = roadblockName
        }

        @JvmStatic
        override fun gaInAppMessage(context: Context, messageText: String) {
            // When Google Analytics is off in the app config, the method returns before building a
            // Bundle and nothing is recorded. Every event method below starts with this same
            // check.
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("notifications_message_text", messageText)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            // Every event's Bundle goes through gaParamMaxLengthCheck before it is handed to
            // gaEventWithMParticle.
            gaEventWithMParticle(context, "notifications_message", gaParamMaxLengthCheck(eventParams))

        }

        @JvmStatic
        override fun gaNotificationRecomendationImpression(context: Context, channel: String, messageText: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            // Of the events in this object, only this one calls initFirebaseAnalyticsSingleton
            // before logging.
            initFirebaseAnalyticsSingleton(context)

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("notifications_message_text", messageText)
            eventParams.putString("category", "notification")
            eventParams.putString("action", "in-app message")
            eventParams.putString("label", channel)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "channel_recommendation_impression", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaNotificationRecomendationOptIn(context: Context, channel: String, messageText: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("notifications_message_text", messageText)
            eventParams.putString("category", "notification")
            eventParams.putString("action", "in-app message")
            eventParams.putString("label", channel)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "channel_recommendation_enabled", gaParamMaxLengthCheck(eventParams))
        }

        override fun gaWebViewCardEvent(moduleName: String?, event: String, context: Context, position: String, contentType: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            // The formatter is built on each call rather than shared, because SimpleDateFormat is
            // not thread-safe. The pattern adds the zone offset and zone name after the time, and
            // it uses the device's default locale.
            val dateformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ (zzz)", Locale.getDefault())
            val currentTime = dateformat.format(Date())

            val eventParams = Bundle()
            eventParams.putString("d200_general_data", position)
            eventParams.putString("d020_event_module_name", moduleName)
            // moduleName may be null. Both keys then carry null.
            eventParams.putString("module", moduleName)

            eventParams.putString("d051_client_time_of_day", currentTime)
            eventParams.putString("d052_user_status", getUserStatus(context))
            eventParams.putString("d049_user_anonymous_id", SubscriptionManager.getAnonymousId(context))
            // The section is read when the event is sent, not when the card was shown.
            eventParams.putString("d145_navigation_section", ActivityNavigation.getCurrentSection().getName())
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("d134_content_type", contentType)

            gaEventWithMParticle(context, event, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun trackModuleImpression(eventData: String, module: String, context: Context) {
            // eventData is passed into trackGeneralEvent's moduleType parameter, so it is sent as
            // d200_general_data. module is sent as d020_event_module_name.
            trackGeneralEvent(context, eventData, module, "module_impression")
        }

        @JvmStatic
        override fun trackArticleTap(eventData: String, module: String, context: Context) {
            trackGeneralEvent(context, eventData, module, "module_article_tap")
        }

        /**
         * Only the two given fields are sent. Unlike the other events, this one has no screen_name
         * or page_site_code.
         */
        private fun trackGeneralEvent(context: Context, moduleType: String, moduleId: String, eventToRegister: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("d200_general_data", moduleType)
            eventParams.putString("d020_event_module_name", moduleId)

            gaEventWithMParticle(context, eventToRegister, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleImpression(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            // The module is sent under both d020_event_module_name and event_module_name, so both
            // keys carry the same value. The gaModule* methods below do the same.
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_impression", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        fun gaARModuleImpression(context: Context, data: NewsListViewModel.NewsListItem) {
            (data as? NewsListViewModel.NewsListContentItem)?.content?.let {
                it.augmentedRealityId?.let {
                    gaModuleImpression(context, "ar_experienceID=" + it)
                }
            }
        }

        @JvmStatic
        override fun gaScreenAction(context: Context, action: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            // The action string itself becomes the event name. Only screen_name and page_site_code
            // go with it.
            gaEventWithMParticle(context, action, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleAction(context: Context, module: String, action: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, action, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleDismiss(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_dismiss", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleSectionManage(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_sectionmanagetap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleMoreFrom(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_morefromtap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleOptionToggle(context: Context, module: String, action: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            // The toggle action is sent under "section". The event name is always
            // "module_sectionenable", whatever the action is.
            eventParams.putString("section", action)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_sectionenable", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleDownload(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_download", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleArticleTap(context: Context, module: String, content: Content?, index: Int?) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            var eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d020_event_module_name", module)
            // setContentParams returns the Bundle that is used from here on, which is why
            // eventParams is a var. Keys it writes can replace screen_name or
            // d020_event_module_name set above.
            content?.let { eventParams = setContentParams(context, it, eventParams) }
            // This value is stored with putInt, not putString. It is added after the content
            // params, so it wins if both use this key. A null index leaves the key out.
            index?.let { eventParams.putInt("d200_general_data", it) }
            gaEventWithMParticle(context, "module_article_tap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaCatchUpModule(context: Context) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            // This uses a fixed screen name instead of mScreenName, so catch-up events are
            // reported the same way whatever screen was last set.
            eventParams.putString("screen_name", "caughtup")
            eventParams.putString("d134_content_type", "caughtup")
            eventParams.putString("content_type", "caughtup")
            gaEventWithMParticle(context, "module_catch_up", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaWeatherLocationModule(context: Context) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "weather_location_tap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaScoreOptions(context: Context) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "score_options", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaPublicationInteraction(context: Context, publicationAddOrRemove: String, publicationName: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("publication_add_or_remove", publicationAddOrRemove)
            eventParams.putString("publication_name", publicationName)
            // The publication name is sent under both publication_name and d014_publication_name.
            eventParams.putString("d014_publication_name", publicationName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "publication_interaction", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaNavigateToSection(context: Context, section: String, subsection: String?) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("section", section)
            // When subsection is null the key is left out, rather than stored as null.
            subsection?.let { eventParams.putString("subsection", it) }
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "navigation_section", gaParamMaxLengthCheck(eventParams))
        }

        /**
         * This shares the "navigation_section" event name with gaNavigateToSection. It is told
         * apart by d200_general_data = "ribbon", and it sends no page_site_code.
         */
        override fun gaNavigateToSectionFromRibbon(context: Context, name: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d200_general_data", "ribbon")
            eventParams.putString("d145_navigation_section", name)
            gaEventWithMParticle(context, "navigation_section", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaNavigationTab(context: Context, tabSection: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)
            eventParams.putString("d200_general_data", tabSection)
            eventParams.putString("tab_section", tabSection)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "navigation_tab", gaParamMaxLengthCheck(eventParams))
        }

        override fun videoNoAd(context: Context, video: Video?, playerStatus: String, adName: String?,
                               videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?) {
            // This only forwards its arguments. The Google Analytics enabled check happens inside
            // gaVideoNoAd.
            gaVideoNoAd(context, video, playerStatus, adName, videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoNoAd(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String,
                                 videoSize: String, videoPlaylist: VideoPlaylist?) {

            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            var eventParams = Bundle()
            eventParams.putString("screen_name", mScreenName)

            // The player fields below are written after setVideoParams, so they replace any value
            // it put under the same keys. A null video skips the video params but still sends the
            // event.
            video?.let { eventParams = setVideoParams(it, eventParams, videoPlaylist) }
            eventParams.putString("d173_content_video_play_status", playerStatus)
            eventParams.putString("d174_content_video_ad_name", adName)
            eventParams.putString("d177_content_video_type", videoType)
            eventParams.putString("d178_content_video_size", videoSize)

            gaEventWithMParticle(context, "video_no_ad", gaParamMaxLengthCheck(eventParams))
        }

        override fun videoPlay(context: Context, video: Video?, playerStatus: String, adName: String?,
                               videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?) {
            // This only forwards its arguments to gaVideoPlay.
            gaVideoPlay(context, video, playerStatus, adName, videoType, videoSize, videoPlaylist)
        }

    }
}
