package com.alravik.android.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.utils.parselyandroid.ParselyMetadata
import com.alravik.android.utils.parselyandroid.ParselyTracker
import com.alravik.android.utils.parselyandroid.ParselyVideoMetadata
import java.util.ArrayList

/**
 * Every tracking call is a no-op until initialize sets parselyEnabled.
 */
object ParselyUtility : IParselyUtility  {

    private val myTopicsPath = "/mytopics"
    private val popularPath = "/popular"

    private var parselyEnabled = false
    private var baseUrl = ""
    private var siteHostname = ""
    private var appName = ""
    /**
     * Pausing an activity stops engagement and destroying one flushes queued events, so time is
     * not counted for hidden screens.
     */
    private val activityCallBacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                ParselyTracker.sharedInstance()?.stopEngagement()
            }

            override fun onActivityDestroyed(activity: Activity) {
                ParselyTracker.sharedInstance()?.flushEventQueue()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Called for its side effect of creating the shared tracker for this host, so
                // later sharedInstance() calls are non-null.
                ParselyTracker.sharedInstance(siteHostname, activity)
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }
        }


    /**
     * Perform any parse.ly initialization; this is intended to be called only once from within your
     * [Application.onCreate] method.
     * @param app the current application.
     * @param hostName the hostname of this [Application].
     */
    override fun initialize(
        app: Application,
        hostName: String,
        appName: String
    ) {
        parselyEnabled = true
        // Unregistering first keeps a repeat initialize from registering the same callbacks twice.
        app.unregisterActivityLifecycleCallbacks(activityCallBacks)
        app.registerActivityLifecycleCallbacks(activityCallBacks)
        siteHostname = hostName
        baseUrl = "https://www.$hostName"
        this.appName = appName
    }

    /**
     * Call this method from your activities that represent an individual article page.
     * @param content the content whose page is being viewed. Can be `null`, in which case this
     * method is a no-op.
     */
    override fun trackPageView(content: Content?) {
        if (parselyEnabled && content !== null) {
            trackPageView(content.url)
            resume(content)
        }
    }

    override fun trackFront(navModule: NavModule?) {
        if (parselyEnabled && navModule != null) {
            val url =
                if (navModule.displayName == "Most Popular") {
                    (baseUrl + popularPath).also { trackPageView(it) }
                } else {
                    navModule.url.also { trackPageView(it) }
                }

            // Engagement starts only for a non-empty URL; a null module URL is skipped.
            if (url.isNullOrEmpty().not()) {
                ParselyTracker.sharedInstance()?.startEngagement(url, null)
            }
        }
    }

    /**
     * Call this method from your activities that represent non-article sections of your ui.
     * @param url the url; can be `null`, in which case this method will be a no-op.
     */
    override fun trackPageView(url: String?) {
        if (url !== null && url.isEmpty().not()) {
            if (parselyEnabled) {
                // Only the popular and my-topics URLs get built metadata; all other URLs are sent
                // with null metadata.
                val section = "$baseUrl$popularPath"

                val metadata =
                    when {
                        url == section || url == "$baseUrl$myTopicsPath" ->
                            ParselyMetadata(
                                arrayListOf("$appName Android App"),
                                siteHostname,
                                if (url == section) "Popular" else "My Topics",
                                arrayListOf(),
                                "",
                                if (url == section) "Popular" else "My Topics",
                                null
                            )
                        else -> null
                    }

                ParselyTracker.sharedInstance()
                    ?.trackPageview(url, null, metadata, null)
            }
        }
    }

    /**
     * Call this method from your videoview when the video is paused.
     */
    override fun onVideoPause() {
        if (parselyEnabled) {
            ParselyTracker.sharedInstance()?.trackPause()
        }
    }

    override fun onVideoPlaying(video: Video?) {
        if (parselyEnabled && video != null) {
            val metadata = ParselyVideoMetadata(
                arrayListOf(video.author),
                video.id,
                video.classification.section,
                ArrayList(video.tags.split(",")),
                video.thumbnail,
                video.title,
                video.dateCreated,
                video.lengthInMs.toInt()
            )
            ParselyTracker.sharedInstance()?.trackPlay(video.url, null, metadata, null)
        }
    }

    /**
     * Call this method from your activities that represent an individual content page.
     * @param content the content whose page is being viewed.
     */
    override fun resume(content: Content?) {
        if (parselyEnabled && content !== null) {
            // Images are engaged by their thumbnail URL, other content by its page URL.
            val contentUrl = when(content) {
                is Image -> content.thumbUrl
                else -> content.url
            }

            if (contentUrl.isNullOrEmpty().not()) {
                ParselyTracker.sharedInstance()?.startEngagement(contentUrl, null)
            }
        }
    }

    /**
     * Call this method from any page you wish to cease engagement tracking on.
     */
    override fun pause() {
        if (parselyEnabled) {
            ParselyTracker.sharedInstance()?.stopEngagement()
        }
    }

    /**
     * Built from the base URL, so before initialize this is just "/mytopics".
     */
    override fun myTopicsUrl(): String {
        return "$baseUrl$myTopicsPath"
    }
}
