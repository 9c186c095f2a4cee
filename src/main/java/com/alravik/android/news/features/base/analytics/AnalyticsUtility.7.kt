package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AnalyticsUtility {

    companion object : IAnalyticsService {

    /**
     * Need to send user hours from UTC to Firebase Analytics
     */
    @JvmStatic
    override fun setGaOffsetHours(context: Context) {
        // Every analytics method returns here without work when analytics is off.
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val offsetMilliSec = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        // Integer division truncates toward zero. A +5:30 offset (19,800,000 ms) gives "5", and
        // -3:30 gives "-3". The value is the zone's offset at this instant, so daylight saving is
        // included.
        val hours = String.format(Locale.getDefault(), "%d", offsetMilliSec / (1000 * 60 * 60))
        initFirebaseAnalyticsSingleton(context)
        getFirebaseAnalyticsAdapter(context).setUserProperty("client_time_zone_offset", hours)
    }

    @JvmStatic
    override fun setGaGupId(context: Context, gupId: String?) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        initFirebaseAnalyticsSingleton(context)
        getFirebaseAnalyticsAdapter(context).setUserProperty("user_anonymous_id", gupId)
        getFirebaseAnalyticsAdapter(context).setUserProperty("d050_user_anonymous_id", gupId)
    }

    @JvmStatic
    override fun setGaSubscriberStatus(context: Context) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return
        initFirebaseAnalyticsSingleton(context)

        val userStatus = getUserStatus(context)

        getFirebaseAnalyticsAdapter(context).setUserProperty("user_status", userStatus)
        getFirebaseAnalyticsAdapter(context).setUserProperty("d053_user_status", userStatus)
    }

    /**
     * Unknown or null screen names give null, and then no d110 gallery type key is sent.
     */
    private fun screenViewToPhotoGalleryType(screen :String?) :String?
    {
        return when (screen) {
            "image" -> "enlarged image"
            "gallerylandingpage","inlinegallery" -> "inline"
            "verticalgallery" -> "vertical"
            "gallery"->"standalone"
            else -> null
        }
    }

    @JvmStatic
    override fun gaScreenView(
        context: Context,
        originatingSection      : String?,
        singleUseScreenName     : String?,
        galleryIndex            : Int?, //gallery
        contentType             : String?,
        cst                     : String?,
        galleryTitle            : String?)
    {
        // This overload has no content, so no content params and no content_view event are sent.
        gaScreenView(
            context,
            content = null,
            originatingSection = originatingSection,
            singleUseScreenName = singleUseScreenName,
            galleryIndex = galleryIndex,
            contentType = contentType,
            cst = cst,
            galleryTitle = galleryTitle)
    }

    @OptIn(ExperimentalStdlibApi::class)
    @JvmStatic
    override fun gaScreenView(
        context: Context,
        content: Content?,
        originatingSection: String?,
        singleUseScreenName: String?,
        galleryIndex: Int?, //gallery
        contentType: String?,
        cst: String?,
        galleryTitle: String?,
        disclaimersAnalyticsIds: String?
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return
        var currentPhotoGalleryType :String? = null

        val params = Bundle()

        if (!singleUseScreenName.isNullOrBlank()) {
            params.putString("screen_name", singleUseScreenName)
            currentPhotoGalleryType = screenViewToPhotoGalleryType(singleUseScreenName)
        } else {
            // A null or blank single-use name falls back to the shared screenName, for both the
            // name and the gallery type.
            params.putString("screen_name", screenName)
            currentPhotoGalleryType = screenViewToPhotoGalleryType(screenName)
        }

        currentPhotoGalleryType?.let{ params.putString("d110_content_photo_gallery_type",it) } //Photo gallery type (vertical, standalone, enlarged image, inline)

        originatingSection?.run { params.putString("d016_content_originating_section", this) }

        content?.let {
            // Content params go in first so later explicit arguments win. contentType replaces
            // d134 here, and galleryTitle replaces d111 from the content title.
            setContentParams(context, it, params)
        }
        contentType?.run { params.putString("d134_content_type", this) }
        // Only gallery positions up to 1 count as the initial view
        var set_page_is_initial_view = "true"
        galleryIndex?.also {
            params.putInt("d109_content_photo_gallery_index", it)
            // Indexes up to 1 send "true". Higher indexes send the text "null", not an absent key,
            // so d146 is always present.
            if(it > 1)
            {
                set_page_is_initial_view = "null"
            }
        }
        set_page_is_initial_view.let{params.putString("d146_page_is_initial_view", it)}
        galleryTitle?.run { params.putString("d111_content_photo_gallery_name", this) }
        content?.getPrestoTagNames()?.also { params.putString("d094_content_keywords", it) }
        // Null and empty strings are both skipped; a blank but non-empty string is still sent.
        if(!(disclaimersAnalyticsIds.isNullOrEmpty())) params.putString("d167_page_components", disclaimersAnalyticsIds)
        params.putString("d136_application", context.getString(R.string.page_experience_version))

        val offsetMilliSec      = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        val hours               = String.format(Locale.getDefault(), "%d", offsetMilliSec / (1000 * 60 * 60))
        params.putString("client_time_zone_offset", hours)

        // Section and subsection come from navigation only without content. With content,
        // setContentParams supplies them from the classification.
        if ((content == null) && (screenName == "section front")) {
            val currentSectionName = ActivityNavigation.getCurrentSection()?.analyticsTrackingName?.lowercase(Locale.ROOT)
            currentSectionName?.run { params.putString("d095_content_ssts_section", this) }

            val currentSubsectionName = ActivityNavigation.getCurrentModule()?.displayName?.lowercase(
                Locale.ROOT)
            currentSubsectionName?.run {
                // Spaces are dropped after lowercasing, e.g. "Top Stories" becomes "topstories".
                params.putString("d096_content_ssts_subsection", this.replace(" ", ""))
            }
        }
        SubscriptionManager.getAnonymousId(context)?.also { params.putString("d049_user_anonymous_id", it) }
        params.putString("d052_user_status", getUserStatus(context))

        val fireFlyConfig: FireflyConfig = ApplicationConfiguration.getAppConfig(context).fireFlyConfig
        // The first match wins: a disabled or absent paywall reports "nothitpaywall" even for a
        // subscriber. Known access comes next, then the remaining meter count.
        val paywallstatus = if (
            fireFlyConfig.isFireflyDisabled ||
            fireFlyConfig.paywallType == FireflyConfig.PayWallType.NONE
        ) {
            "nothitpaywall"
        } else if (SubscriptionManager.hasKnownAccess(context)) {
            "authorized"
        } else {
            val views = PreferencesManager.getRemainingMeteredContentViews(
                context,
                SubscriptionManager.isLoggedIn(context)
            )
            // Zero or a negative count reports "nofreearticlesremaining". Otherwise the count is
            // sent as text, e.g. 3 becomes "3".
            if (views <= 0) {
                "nofreearticlesremaining"
            } else {
                views.toString()
            }
        }
        params.putString("d055_user_meter_state", paywallstatus)

        cst?.let {
            // Slashes become colons, e.g. "news/local" becomes "news:local".
            it.replace('/',':').also { params.putString("d099_content_cst", it) }
        }

        val articleShown: Int = content?.let {
            when {
                it.contentType == Content.ContentType.TEXT -> 1
                // A photo gallery counts as a content view only at gallery index 2. Any other
                // index, or none, gives 0.
                it.contentType == Content.ContentType.PHOTOS && galleryIndex != null && galleryIndex == 2 -> 1
                it.contentType == Content.ContentType.VIDEO && screenName == "video" -> 1
                else -> 0
            }
        } ?: 0

        content?.let {
            // This custom event goes out on every call that has content, even when the screen view
            // below is skipped as a repeat.
            uaCustomEvent(context, it, it.id, "content_view", null, null)
        }
        params.putInt("d108_content_view", articleShown) // True/False

        // Skip repeated screen views; the time of day is left out of the comparison
        previousScreenViewbundle.remove("d051_client_time_of_day")
        // The comparison is on the toString() text of both bundles. A repeat of the same screen
        // with identical values sends nothing.
        if(previousScreenViewbundle.toString() != params.toString())
        {
            // previousScreenViewbundle becomes this same Bundle, so the time of day put below also
            // lands in the stored copy. That is why the remove above strips it before the next
            // comparison.
            previousScreenViewbundle = params
            // Set date and timestamp last so that it is not part of the duplicate check
            params.putString(
                "d051_client_time_of_day",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ (zzz)", Locale.getDefault()).format(Date())
            )

            // The length check runs after the time of day is added, so that value is limited too.
            val gaparams = gaParamMaxLengthCheck(params)
            gaEventWithMParticle(context, "screen_view_g", gaparams)
        }
    }

    /*
        Set content params
     */
    @JvmStatic
    override fun setContentParams(context: Context, content: Content, params: Bundle): Bundle {
        params.putString("d104_content_headline", content.headline)
        params.putString("d092_content_byline", content.author)
        params.putString("d134_content_type", content.contentType.getCanonicalName())
        params.putString("d089_content_id", content.id)
        val canonicalUrl: String? = content.canonicalUrl
        canonicalUrl?.also { params.putString("d009_page_canonical_url", it) }

        // Set article published = article day + timestamp
        val pointInTime = content.dateCreated
        pointInTime?.run {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // This is a 12-hour clock with a marker, e.g. 14:05 becomes "02:05 PM"; the marker
            // text depends on the default locale.
            val time = SimpleDateFormat("hh:mm a", Locale.getDefault())
            params.putString("d090_content_date_published", date.format(pointInTime.time))
            params.putString("d091_content_time_published", time.format(pointInTime.time))
        }

        // topic_name is set only when the user follows the primary tag.
        content.primaryTag?.also { topic ->
            if (FollowedTopicUtil.isTopicFollowed(context, topic.id)) {
                params.putString("topic_name", topic.name)
            }
        }

        // Null or blank classification values leave their keys unset.
        content.classification.section?.also {
            if (!it.isNullOrBlank()) params.putString("d095_content_ssts_section", it)
        }
        content.classification.subsection?.also {
            if (!it.isNullOrBlank()) params.putString("d096_content_ssts_subsection", it)
        }
        content.classification.topic?.also {
            if (!it.isNullOrBlank()) params.putString("d097_content_ssts_topic", it)
        }
        content.classification.subtopic?.also {
            if (!it.isNullOrBlank()) params.putString("d098_content_ssts_subtopic", it)
        }

        params.putString("d093_content_protection_state", content.contentProtectionState)

        // Photo gallery
        if (content.contentType == Content.ContentType.PHOTOS) {
            params.putString("d111_content_photo_gallery_name", content.getTitle())
        }
        return params
    }

    @JvmStatic
    override fun gaRegistration(context: Context, validation: String, failureReason: String?) {
        // Within 60,000 ms of the last recorded registration the whole call returns, so no
        // analytics event is sent either. The time is recorded only on a successful registration
        // with Adjust enabled.
        if(registrationTime > System.currentTimeMillis() - 60000) return // ignore if registered in the last minute

        // Adjust tracking comes before the analytics check, so it still fires when analytics is
        // disabled.
        if (ApplicationConfiguration.getAppConfig(context).isAdjustEnabled(context) && validation == "success"){
            registrationTime = System.currentTimeMillis()
            val key = if(SubscriptionManager.hasSubscriptionAccess(context)) "createAccount" else "register"
            // The token map must hold the chosen key. A missing entry is null, and the cast to
            // String throws.
            val adjustEvent = AdjustEvent(ApplicationConfiguration.getAppConfig(context).adjustTokens[key] as String)
            Adjust.trackEvent(adjustEvent)
        }

        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val bundle = Bundle()
        bundle.putString("screen_name", screenName)

        bundle.putString("validation", validation)
        bundle.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        if (null != failureReason) {
            bundle.putString("failure_reason", failureReason)
        }
        gaEventWithMParticle(context, "registration_result", gaParamMaxLengthCheck(bundle))
    }

    @JvmStatic
    override fun gaLogin(context: Context, validation: String, failureReason: String?) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        bundle.putString("validation", validation)
        bundle.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        if (null != failureReason) {
            bundle.putString("failure_reason", failureReason)
        }
        gaEventWithMParticle(context, "login_result", gaParamMaxLengthCheck(bundle))
    }

    @JvmStatic
    override fun gaSearch(context: Context, searchTerm: String?, label: String) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        params.putString("screen_name", screenName)
        params.putString("d133_page_on_site_search", searchTerm)
        params.putString("page_num_search_results", label)
        params.putString("m002_num_search_results", label)
        params.putString("page_on_site_search", searchTerm)
        gaEventWithMParticle(context, "app_search", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaArticleSave(context: Context, content: Content) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        setContentParams(context, content, params)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        gaEventWithMParticle(context, "article_save", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaTopicInteraction(
        context: Context,
        topicButtonLocation: String,
        topicFollowOrUnfollow: String,
        topicName: String,
        moduleName: String?
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        // Any value other than exactly "follow" is reported as an unfollow.
        var eventName = "topic_unfollow"
        if(topicFollowOrUnfollow == "follow") eventName = "topic_follow"

        params.putString("screen_name", screenName)
        params.putString("topic_button_location", topicButtonLocation)
        params.putString("topic_follow_or_unfollow", topicFollowOrUnfollow)
        params.putString("d017_content_primary_tag_follow", topicName)
        params.putString("content_primary_tag_follow", topicName)
        moduleName?.run {
            params.putString("d020_event_module_name", moduleName)
            params.putString("event_module_name", moduleName)
        }
        gaEventWithMParticle(context, eventName, gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaSuggestedTopics(
        context: Context,
        moduleName: String?
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        params.putString("screen_name", screenName)
        moduleName?.also {
            params.putString("d020_event_module_name", it)
            params.putString("event_module_name", it)
        }
        gaEventWithMParticle(context, "suggested_topics", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNewsletterSignup(
        context: Context,
        moduleName: String,
        newsletterName: String,
        validation: String?,
        failureReason: String?
    ) {
        // equals on the nullable String gives false for null, so a null validation never tracks
        // the signup.
        if (validation.equals("success")) {
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if (appConfig.isAdjustEnabled(context)){
                // The "newsletterSignUp" token must be present, or the cast to String throws.
                val adjustEvent = AdjustEvent(appConfig.adjustTokens["newsletterSignUp"] as String)
                Adjust.trackEvent(adjustEvent)
            }
        }

        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("modulename", moduleName)
        params.putString("d020_event_module_name", moduleName)
        params.putString("newslettername", newsletterName)
        params.putString("d200_general_data", newsletterName)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        validation?.also { params.putString("validation", it) }
        failureReason?.also { params.putString("failure_reason", it) }

        gaEventWithMParticle(context, "newsletter_signup_result", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNewsletterSeeMore(
        context: Context,
        clickUrl: String
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("click_url", clickUrl)
        params.putString("d200_general_data", clickUrl)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        gaEventWithMParticle(context, "newsletter_see_more", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNotificationTopic(
        context: Context,
        status: String,
        category: String
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("notifications_topic_interaction", status)
        params.putString("topic_category", category)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        gaEventWithMParticle(context, "notifications_topic", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNotificationEditorial(
        context: Context,
        status: String,
        category: String
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("notifications_topic_interaction", status)
        params.putString("topic_category", category)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        gaEventWithMParticle(context, "notifications_editorial", gaParamMaxLengthCheck(params))
    }

    }
}
