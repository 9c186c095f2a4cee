/*
 * Shows a page of suggested topics, or a featured-topic set picked by a tag in the launch intent,
 * and reacts when the user follows or unfollows a topic on it. onCreate reads the page type and
 * tag from the intent extras, sets the toolbar title, gives the view a featured config when one is
 * found, and registers this activity as the view's follow listener. A follow stores the topic id
 * and name and the current notification setting, then shows either a snack bar or a notifications
 * modal. The modal's button callbacks read those stored fields, so they rely on onTopicFollowed
 * having run first.
 */
package com.alravik.android.news.features.my_topics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.alravik.android.configuration.impl.FeaturedTopicsConfig
import com.alravik.android.news.R
import com.alravik.android.news.features.base.BaseActivity
import com.alravik.android.news.features.base.NotificationsModalView
import com.alravik.android.news.features.base.utils.ActivityUpBehavior
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.utils.getFeaturedTopicConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ActivitySuggestedTopics : BaseActivity(), ManageFollowTopicsActivity.OnTopicFollowListener,
    NotificationsModalView.ModalClickListener {
    /**
     * Extra keys and page-type values shared by both launch intents; onCreate treats any page type
     * other than SUGGESTED_TOPICS_PAGE as the featured page.
     */
    companion object {
        private const val SUGGESTED_TOPICS_PAGE_TYPE = "SUGGESTED_TOPICS_PAGE_TYPE"
        private const val FEATURED_TOPICS_TAG = "FEATURED_TOPICS_TAG"
        const val SUGGESTED_TOPICS_PAGE = 1
        const val FEATURED_TOPICS_PAGE = 2

        @JvmStatic
        fun getLaunchIntent(context: Context): Intent {
            val intent = Intent(context, ActivitySuggestedTopics::class.java)
            intent.putExtra(SUGGESTED_TOPICS_PAGE_TYPE, SUGGESTED_TOPICS_PAGE)
            return intent
        }

        @JvmStatic
        fun getLaunchIntent(context: Context, pageType: Int, topicTag: String?): Intent {
            val intent = Intent(context, ActivitySuggestedTopics::class.java)
            intent.putExtra(SUGGESTED_TOPICS_PAGE_TYPE, pageType)
            intent.putExtra(FEATURED_TOPICS_TAG, topicTag)
            return intent
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var suggestedTopicsView: SuggestedTopicsView

    /**
     * Set in onTopicFollowed and read later by the modal button callbacks to choose what each
     * button does.
     */
    private var areNotificationsEnabled = false
    /**
     * Last followed topic, kept so the modal callbacks can still show its snack bar after the
     * modal is dismissed.
     */
    private var topicName: String? = null
    private var topicId: String? = null
    private lateinit var topicTag: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val suggestedConfig = ApplicationConfiguration.getAppConfig(applicationContext).suggestedTopicsConfig
        if (suggestedConfig == null) {
            // The activity was launched in an application without the associated configuration.
            // Log the error to crashlytics and close the activity.
            FirebaseCrashlytics.getInstance().recordException(Exception("ActivitySuggestedTopics in app without suggested topics configuration"))
            finish()
        }

        setContentView(R.layout.activity_suggested_topics)
        setSnackBarFrame(findViewById<FrameLayout>(R.id.snack_bar_frame))

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Hide the home icon in the action bar
        supportActionBar?.setDisplayShowHomeEnabled(false)
        setToolbarTitle(R.string.suggested_topics_title)

        suggestedTopicsView = findViewById(R.id.suggested_topics_view)

        val intent = intent
        intent?.let {
            // A missing page-type extra defaults to SUGGESTED_TOPICS_PAGE, so the plain launch
            // intent keeps the default title and view; extras with page type 2 and some tag enter
            // this branch.
            if (intent.extras?.getInt(SUGGESTED_TOPICS_PAGE_TYPE, SUGGESTED_TOPICS_PAGE) != SUGGESTED_TOPICS_PAGE) {
                intent.extras?.getString(FEATURED_TOPICS_TAG)?.let {
                    topicTag = it

                    // Looked up by the tag; null means the app has no featured config for that
                    // tag.
                    var featuredTopics: FeaturedTopicsConfig? = getFeaturedTopicConfig(applicationContext, topicTag)

                    if (featuredTopics != null) {
                        setToolbarTitle(featuredTopics.featuredTopicsTitle)
                        suggestedTopicsView.showFeaturedTopics(featuredTopics)
                    } else {
                        // Cannot launch page without corresponding config
                        finish()
                    }
                } ?: kotlin.run {
                    // If there is no topic tag, it means this whole activity was launched in an unexpected manner. Close.
                    finish()
                }
            }
        }

        // From here on, follows and unfollows in the view call back into onTopicFollowed and
        // onTopicUnfollowed below.
        suggestedTopicsView.setOnTopicFollowStateChangeListener(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun getActivityNavType(): ActivityUpBehavior {
        return ActivityUpBehavior.BACK
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the view on each resume, for example after the user returns from notification
        // settings or ManageFollowTopicsActivity.
        suggestedTopicsView.updateData()
    }

    override fun onTopicFollowed(topicId: String?, topicName: String?) {
        this@ActivitySuggestedTopics.topicId = topicId
        this@ActivitySuggestedTopics.topicName = topicName

        areNotificationsEnabled = Utils.areNotificationsEnabled(applicationContext)
        // The modal replaces the plain snack bar only when isEligibleForModalView accepts the
        // current notification setting.
        val shouldShowSystemModal = isEligibleForModalView(areNotificationsEnabled)

        if (!shouldShowSystemModal) {

            showTopicFollowedSnackBar(topicId, topicName)
        } else {
            showNotificationModalView(areNotificationsEnabled)
            // Registered after the modal is shown so its button clicks reach onPositiveButtonClick
            // and onNegativeButtonClick.
            setNotificationModalClickListener(this@ActivitySuggestedTopics)
        }
    }


    override fun onTopicUnfollowed(topicId: String?, topicName: String?, oldIndex: Int, oldFollowState: Int) {
        // Clears any snack bar still shown from an earlier follow.
        removeSnackBar()
    }

    override fun onPositiveButtonClick() {
        // With notifications off, the positive button sends the user to the app's notification
        // settings; with them on, it only confirms the follow.
        if (!areNotificationsEnabled) {
            navigateToAppNotificationSettings()
        } else {
            showTopicFollowedSnackBar(topicId, topicName)
        }
    }

    override fun onNegativeButtonClick() {
        // The negative button with notifications on opens ManageFollowTopicsActivity; with them
        // off, it falls back to the follow snack bar.
        if (areNotificationsEnabled) {

            startActivity(Intent(this@ActivitySuggestedTopics, ManageFollowTopicsActivity::class.java))

        } else {

            showTopicFollowedSnackBar(topicId, topicName)
        }
    }
}
