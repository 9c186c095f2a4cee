/*
 * Shows a gallery in a vertically scrolling fragment. The companion factories put a gallery id and
 * context extras into an Intent. onCreate reads those extras back into fields and, when an id is
 * present, requests the gallery. Loading happens in two stages: GalleryRetrievalListener stores
 * the returned AssetGallery and asks populateContent for its slides, then
 * GallerySlidesRetrievalListener gives the fragment the gallery and the stored extras and may
 * scroll to a starting image. Both listeners hold the activity weakly, so a response that arrives
 * after the activity has been collected is ignored.
 */
package com.alravik.android.news.features.gallery_vertical

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.loadContent
import com.alravik.android.content.news.articles.populateContent
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.AdFreeContentActivity
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.ActivityUpBehavior
import com.alravik.android.news.features.base.utils.SharingUtility
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.utils.ParselyUtility
import java.lang.ref.WeakReference

class ActivityVerticalGallery : AdFreeContentActivity() {

    lateinit var toolbar: Toolbar
    /**
     * Stays null until the first retrieval returns an AssetGallery, so getContent and shareGallery
     * see null before then.
     */
    private var assetGallery: AssetGallery? = null
    /**
     * This default is computed at construction; readIntentValues overwrites it and falls back to
     * the same module value when SECTION is absent.
     */
    var section: String = ActivityNavigation.getCurrentModule()?.analyticsTrackingName ?: ""

    /**
     * An empty id makes onCreate skip loading entirely.
     */
    private var galleryId: String = ""
    private var startingImageId: String = ""
    var isInlineGallery: Boolean = false
    private var isFrontGallery: Boolean = false
    /**
     * -1 is kept when the Intent came from a factory that does not set FRONT_POSITION.
     */
    var frontPosition: Int = -1
    var frontAssignment: String = ""
    var publication: String? = null
    var personalizedModulePosition: String? = null

    var contentUrl= ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vertical_gallery_activity)
        // Must run before the load below, because galleryId gates the request and the listeners
        // read the other fields.
        readIntentValues()

        toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Assigned before any response can arrive, because the slides listener reaches the
        // fragment through this lateinit field.
        this.galleryFragment = supportFragmentManager.findFragmentById(R.id.vertical_gallery_fragment) as VerticalGalleryFragment
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        // An Intent from createNavModuleIntent carries no GALLERY_ID, so no request is made and
        // the fragment never receives a gallery.
        if (galleryId.isNotEmpty()) {
            loadContent(ApiEnvironmentManager.isProduction(this), galleryId, caching = ContentRetriever.CachePolicy.PREFER_FRESH,  listener = GalleryRetrievalListener(this))
        }

        // set up analytics for Adjust
        AnalyticsUtility.trackAdjustEvent(this, R.string.adjustPhotoGalleryView)
    }

    override fun getActivityNavType() = ActivityUpBehavior.BACK


    private fun readIntentValues() {
        isFrontGallery = intent.getBooleanExtra(IS_FRONT_GALLERY, false)
        // Missing string extras become "", so later code tests for emptiness rather than null;
        // publication and personalizedModulePosition stay nullable.
        galleryId = intent.getStringExtra(GALLERY_ID) ?: ""
        startingImageId = intent.getStringExtra(IMAGE_ID) ?: ""
        isInlineGallery = intent.getBooleanExtra(INLINE_GALLERY, false)
        section = intent.getStringExtra(SECTION) ?: ActivityNavigation.getCurrentModule()?.analyticsTrackingName ?: ""
        frontPosition = intent.getIntExtra(FRONT_POSITION, -1)
        frontAssignment = intent.getStringExtra(FRONT_ASSIGNMENT) ?: ""
        publication = intent.getStringExtra(PUBLICATION)
        personalizedModulePosition = intent.getStringExtra(PERSONALIZED_MODULE_ASSET_POSITION)
    }

    override fun getContent(): Content? {
        return assetGallery
    }

    override fun getContentId(): String {
        return galleryId
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_gallery_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The icon is picked to contrast with the bar: black on a white action bar, white
        // otherwise.
        menu?.findItem(R.id.buttonShare)?.icon = ContextCompat.getDrawable(this,
                if (isActionBarWhite) R.drawable.ic_share_black else R.drawable.ic_share_white)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sharing is handled here, but the result still comes from super.
            R.id.buttonShare -> shareGallery()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun shareGallery() {
        // assetGallery may still be null if the first load has not finished; when the utility
        // returns no Intent, nothing is started.
        val intent = SharingUtility.createShareContentIntent(applicationContext, assetGallery, ActivityShare.ShareFrom.ARTICLE_TOP)
        intent?.run {
            startActivity(this)
        }
    }

    /**
     * First stage: it receives the gallery record and starts the slide load.
     */
    private class GalleryRetrievalListener(act: ActivityVerticalGallery) : ContentRetrievalListener<Content> {
        private var ref = WeakReference(act)

        override fun onResponse(data: Content) {
            ref.get()?.let { act ->
                if (data is AssetGallery) {
                    act.assetGallery = data
                    // The gallery is captured in the second listener, which works from this object
                    // rather than from the data passed to its own onResponse.
                    populateContent(ApiEnvironmentManager.isProduction(act), data, data.siteCode, ContentRetriever.CachePolicy.PREFER_FRESH,
                            listener = GallerySlidesRetrievalListener(act, data))
                }
            }
        }

        override fun onError(e: Exception) {
            // Failure is only logged; there is no retry, and the fragment is not given a gallery.
            Log.d("ActivityVerticalGallery", "failed to retrieve gallery", e)
        }

    }

    private class GallerySlidesRetrievalListener(activity: ActivityVerticalGallery, val gallery: AssetGallery) : ContentRetrievalListener<Content> {
        val ref = WeakReference<ActivityVerticalGallery>(activity)

        override fun onResponse(data: Content) {
            ref.get()?.let { activity ->
                ParselyUtility.trackPageView(activity.contentUrl)
                // Every display flag comes from fields that readIntentValues set in onCreate; the
                // referrer is "appindexing" only for deep-link launches.
                activity.galleryFragment.setGallery(gallery,activity.section,
                        activity.isInlineGallery, activity.isFrontGallery, activity.frontPosition, activity.frontAssignment,
                        if (activity.isFromDeepLink()) "appindexing" else null, activity.personalizedModulePosition,
                        activity.publication, activity.contentUrl)
                // The empty-slides check guards the slides[0] access. For example, with slides [a,
                // b, c], a starting id of "b" scrolls to b, while "a" or "" causes no scroll.
                if (activity.startingImageId.isNotEmpty() && !gallery.slides.isEmpty() && activity.startingImageId != gallery.slides[0].id)
                    activity.galleryFragment.scrollToImageId(activity.startingImageId)
            }
        }

        override fun onError(e: Exception) {
            Log.d("ActivityVerticalGallery", " populateContent onError: ", e)
        }

    }

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var galleryFragment : VerticalGalleryFragment

    companion object {
        /**
         * These extra keys are private, so callers must build Intents through the factories below.
         */
        private const val FRONT_POSITION = "FRONT_POSITION"
        private const val INLINE_GALLERY = "INLINE_GALLERY"
        private const val IS_FRONT_GALLERY = "IS_FRONT_GALLERY"
        private const val GALLERY_ID = "GALLERY_ID"
        private const val IMAGE_ID = "IMAGE_ID"
        private const val SECTION = "SECTION"
        private const val FRONT_ASSIGNMENT = "FRONT_ASSIGNMENT"
        private const val PUBLICATION = "PUBLICATION"
        private const val PERSONALIZED_MODULE_ASSET_POSITION = "PERSONALIZED_MODULE_ASSET_POSITION"

        @JvmStatic
        fun createIntent(context: Context, assetGallery: AssetGallery): Intent {
            return Intent(context, ActivityVerticalGallery::class.java).apply {
                putExtra(GALLERY_ID, assetGallery.id)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun createInlineGalleryIntent(context: Context,
                                      assetGallery: AssetGallery,
                                      frontAssignment: String?,
                                      startingImageId: String? = null): Intent {
            val pIntent = createIntent(context, assetGallery)
            pIntent.putExtra(INLINE_GALLERY, true)
            // Null arguments are not put, so readIntentValues later reads "" for these keys.
            frontAssignment?.run { pIntent.putExtra(FRONT_ASSIGNMENT, this) }
            startingImageId?.run { pIntent.putExtra(IMAGE_ID, this) }
            return  pIntent
        }

        @JvmStatic
        fun createFrontAssetGalleryIntent(context: Context, assetGallery: AssetGallery, frontPosition: Int, frontAssignment: String?, publication: String?): Intent {
            val pIntent = createIntent(context, assetGallery)
            pIntent.putExtra(INLINE_GALLERY, false)
            pIntent.putExtra(FRONT_POSITION, frontPosition)
            frontAssignment?.run { pIntent.putExtra(FRONT_ASSIGNMENT, this) }
            // Put even when null, so it reads back as null.
            pIntent.putExtra(PUBLICATION, publication)
            return  pIntent
        }

        @JvmStatic
        fun createPersonalizedModuleGalleryIntent(context: Context, assetGallery: AssetGallery, frontPosition: Int, publication: String?, assetPositionData: String): Intent {
            val pIntent = createIntent(context, assetGallery)
            pIntent.putExtra(INLINE_GALLERY, false)
            pIntent.putExtra(FRONT_POSITION, frontPosition)
            pIntent.putExtra(PUBLICATION, publication)
            pIntent.putExtra(PERSONALIZED_MODULE_ASSET_POSITION, assetPositionData)
            return  pIntent
        }

        @JvmStatic
        fun createSavedGalleryIntent(context: Context, assetGallery: AssetGallery): Intent {
            val pIntent = createIntent(context, assetGallery)
            pIntent.putExtra(INLINE_GALLERY, false)
            // Saved galleries use a fixed label for both section and front assignment, which
            // replaces the module-based default section.
            pIntent.putExtra(SECTION, "saved articles")
            pIntent.putExtra(FRONT_ASSIGNMENT, "saved articles")
            return  pIntent
        }

        @JvmStatic
        fun createNavModuleIntent(context: Context, navModule: NavModule): Intent {
            // This Intent has no GALLERY_ID, so the activity it opens issues no content request.
            val pIntent = Intent(context, ActivityVerticalGallery::class.java)
            pIntent.putExtra(INLINE_GALLERY, true)
            return  pIntent
        }

    }


}
