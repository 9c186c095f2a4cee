/*
 * Builds a front-page module of suggested topic chips. setData picks topics from the app
 * configuration, preferring ones the user does not follow, and flows them into horizontal rows
 * that wrap by screen width, followed by an All Topics link. Each chip toggles its topic through a
 * FollowTopicButton it holds, or first shows a create-account tooltip when the user is logged out
 * and tooltip text is configured. setFollowedUnfollowedState then restyles the chip from the
 * current followed state. Content is built once and rebuilt only when PreferencesManager reports
 * that the module needs updating.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.alravik.android.common.ui.view.MetricsKtx
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.subscriptions.SubscriptionManager

class SuggestedTopicsFrontView : LinearLayout {


    /**
     * Every constructor inflates the same layout into this view and binds layout and title, so
     * both lateinit fields are ready before setData runs.
     */
    constructor(context: Context) : super(context) {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        LinearLayout.inflate(getContext(), R.layout.suggested_topics_front_view, this)
        layout = findViewById(R.id.layout)
        title = findViewById(R.id.topics_title)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        LinearLayout.inflate(getContext(), R.layout.suggested_topics_front_view, this)
        layout = findViewById(R.id.layout)
        title = findViewById(R.id.topics_title)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        LinearLayout.inflate(getContext(), R.layout.suggested_topics_front_view, this)
        layout = findViewById(R.id.layout)
        title = findViewById(R.id.topics_title)
    }

    /**
     * Read while setData builds each chip's follow button, so it must be set before setData; later
     * changes do not reach buttons already built.
     */
    var topicFollowListener:ManageFollowTopicsActivity.OnTopicFollowListener? =null

    private var data: SectionNewsListViewModel.NewsListSuggestedTopicsItem? = null

    lateinit var layout: LinearLayout
    lateinit var title: TextView

    fun setData(topicsItem: SectionNewsListViewModel.NewsListSuggestedTopicsItem) {
        // A second call rebuilds only when the update flag is set: the old rows are cleared, the
        // title is put back as the first child, and the flag is reset. Without the flag, a later
        // call keeps the first content and ignores topicsItem.
        if (data != null && PreferencesManager.getUpdateSuggestedTopicsModule(context)) {
            data = null
            layout.removeAllViews()
            layout.addView(title)
            PreferencesManager.setUpdateSuggestedTopicsModule(context,false)
        }else if(data != null){
            return
        }
        data = topicsItem
        // If itemCount is zero or less, or the config has no suggested topics, no chips are made
        // and only an empty row and the All Topics link are added.
        var itemCount = topicsItem.itemCount
        var isFirstTopicChecked = false
        val suggestedTopicsList = arrayListOf<SuggestedTopic>()
        // First pass takes only unfollowed topics; a second pass fills the rest with any topic
        while (itemCount > 0) {
            val suggestedTopicsConfig = ApplicationConfiguration.getAppConfig().suggestedTopicsConfig ?: break
            val suggestedTopics = suggestedTopicsConfig.suggestedTopics ?: break
            for (suggestedTopic in suggestedTopics) {
                // A topic qualifies on the first pass only if it is unfollowed and on the second
                // pass regardless; the id check keeps it from being added twice.
                if ((!FollowedTopicUtil.isTopicFollowed(context, suggestedTopic.id) || isFirstTopicChecked) &&
                        suggestedTopicsList.none { it.id == suggestedTopic.id }) {
                    itemCount--
                    suggestedTopicsList.add(suggestedTopic)
                    if (itemCount <= 0) {
                        break
                    }
                }
            }
            // The loop runs at most twice: with itemCount 5 and 3 unfollowed topics, the first
            // pass adds those 3 and the second adds the first 2 topics in config order that were
            // not already added.
            if (isFirstTopicChecked) {
                break
            }
            isFirstTopicChecked = true
        }

        // If no WindowManager is returned, widthPixels stays 0, so no chip passes the fit test and
        // each one starts its own row after an empty first row.
        val displayMetrics = DisplayMetrics()
        val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val deviceWidth = displayMetrics.widthPixels

        var subLayout = LinearLayout(context)
        subLayout.orientation = LinearLayout.HORIZONTAL
        subLayout.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)

        for (topic in suggestedTopicsList) {

            val tv = SuggestedTopicFrontView(context)
            val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            layoutParams.marginEnd = MetricsKtx.dpToPx(context, 4)
            layoutParams.bottomMargin = MetricsKtx.dpToPx(context, 8)
            tv.layoutParams = layoutParams
            tv.setPadding(20, 10, 20, 10)
            tv.text = topic.displayName + " "

            tv.typeface = ResourcesCompat.getFont(getContext(), R.font.unify_sans)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            setFollowedUnfollowedState(tv, topic)

            // The button is not added to any layout here; it is stored on the chip so taps can
            // delegate following and unfollowing to it.
            val followButton = FollowTopicButton(context)
            followButton.setTopic(topic.id, topic.displayName, ActivityNavigation.getCurrentSection().name, true, null)
            followButton.setOnTopicFollowListener(topicFollowListener)
            tv.followTopicButton = followButton

            tv.setOnClickListener { vie ->
                val message = ApplicationConfiguration.getAppConfig().getTopicRegistrationTooltipText(vie.context)
                // Logged-in users, and any user when no tooltip text is configured, toggle the
                // follow at once. Others see the tooltip, and the toggle runs only in its
                // onComplete callback. In both paths the chip is restyled from FollowedTopicUtil
                // right after the toggle call.
                if (SubscriptionManager.isLoggedIn(vie.context) || message.isEmpty()) {
                    ((vie as SuggestedTopicFrontView).followTopicButton)?.onTopicbuttonClicked(ActivityNavigation.getCurrentSection().name, true)
                    setFollowedUnfollowedState(tv, topic)
                } else {
                    SimpleTooltipUtils.showCreateAccountToolTip(context, message, vie,
                            object : SubscriptionManager.LoginStatusCheckListener {
                                override fun onComplete() {
                                    ((vie as SuggestedTopicFrontView).followTopicButton)?.onTopicbuttonClicked(ActivityNavigation.getCurrentSection().name, true)
                                    setFollowedUnfollowedState(tv, topic)
                                }
                            },
                            4,
                            Gravity.TOP
                    )

                }
            }

            // The row and the chip are measured unconstrained on each iteration, so the row's
            // width includes every chip added so far.
            subLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val subWidth = subLayout.measuredWidth
            tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val childWidth = tv.measuredWidth

            // A chip joins the current row if the row, the chip and a 55dp allowance fit within
            // the screen width. For example, with a 1080px screen and a 165px allowance, a 600px
            // row takes a 300px chip (1065) but not a 320px one (1085), which closes the row and
            // opens a new one.
            if (subWidth + childWidth + MetricsKtx.dpToPx(context, 55) <= deviceWidth) {
                subLayout.addView(tv)
            } else {
                layout.addView(subLayout)
                subLayout = LinearLayout(context)
                subLayout.orientation = LinearLayout.HORIZONTAL
                subLayout.addView(tv)
            }
        }
        // The last row is never added inside the loop, so it is added here.
        layout.addView(subLayout)

        val seeAllView = TextView(context)
        seeAllView.text = "All Topics "
        seeAllView.setTextColor(ContextCompat.getColor(context, R.color.standard_prominent_text_color))
        seeAllView.typeface = ResourcesCompat.getFont(getContext(), R.font.unify_sans)
        seeAllView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        seeAllView.gravity = Gravity.RIGHT
        seeAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_blue, 0)
        seeAllView.setOnClickListener { view ->
            AnalyticsUtility.trackGenericEvent("mytopics|manage|suggested topics", context)
            val intent = ActivitySuggestedTopics.getLaunchIntent(view.context)
            view.context.startActivity(intent)
        }
        layout.addView(seeAllView)
    }

    /**
     * Unfollowed topics get the plain rounded background, a plus icon and the unfollow text color;
     * followed topics get the darker background, a check icon and white text. This runs when a
     * chip is built and after each toggle.
     */
    internal fun setFollowedUnfollowedState(tv:SuggestedTopicFrontView, suggTopic: SuggestedTopic){
        if (!FollowedTopicUtil.isTopicFollowed(context, suggTopic.id)) {
            tv.setBackgroundResource(R.drawable.drawable_standard_background_rounded)
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus_blue, 0)
            tv.setTextColor(ContextCompat.getColor(context, R.color.unfollow_topic_module_text_color))
        } else {
            tv.setBackgroundResource(R.drawable.drawable_darker_usat_blue_rounded)
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0)
            tv.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
