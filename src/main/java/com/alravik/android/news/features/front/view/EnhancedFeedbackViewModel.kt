/*
 * Chooses and runs the feedback card on the front screen. The nested states are Empty,
 * RatingFeedback, SurveyFeedback and ThankYou. The companion's show picks one and stores it in the
 * shared ActionViewTemplate.enhancedViewModel. bind writes the chosen state's texts and button
 * visibilities into the template views, and routes both buttons and the close icon to that state's
 * abstract actions. A button action ends in completeAction, which swaps the card to ThankYou and
 * resets the shared model to Empty. Close ends in closeComplete, which resets the model and asks
 * the hosting context to remove the card.
 */
package com.alravik.android.news.features.front.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig
import com.alravik.android.configuration.impl.FrontElementType
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.local_storage.PreferencesManager
import java.util.Calendar
import java.util.Date

/**
 * Defaults are empty texts and visible buttons. Subclasses set the texts in their init blocks, and
 * ThankYou passes its own visibilities.
 */
sealed class EnhancedFeedbackViewModel(var titleText: String = "",
                                       var subText: String = "",
                                       var topButtonText: String = "",
                                       var bottomButtonText: String = "",
                                       var topBtnVisibility: Int = View.VISIBLE,
                                       var bottomBtnVisibility: Int = View.VISIBLE) : ActionViewModel {

    companion object {

        /**
         * Process-wide flag. While true, RatingFeedback.show also accepts the lower override
         * launch and day thresholds.
         */
        @JvmStatic
        var completedFeedbackOverrideTask: Boolean = false
        /**
         * While set, show replaces whatever state was chosen with ThankYou. ThankYou's init clears
         * it, so one set produces one thank-you card.
         */
        @JvmStatic
        var sayThankyou: Boolean = false

        @JvmStatic
        fun show(context: Context, configs: EnhancedFeedbackConfig): Boolean {
            // A disabled config returns false and leaves the stored model untouched.
            if (!configs.isEnabled) return false

            // The model is filled only while it is Empty, so a chosen state survives later calls.
            // Rating is tried first, so the survey appears only when the rating conditions fail.
            if (ActionViewTemplate.enhancedViewModel is Empty){
                ActionViewTemplate.enhancedViewModel = RatingFeedback.show(context, configs)
            }
            if (ActionViewTemplate.enhancedViewModel is Empty) {
                ActionViewTemplate.enhancedViewModel = SurveyFeedback.show(context, configs)
            }
            if (sayThankyou) {
                ActionViewTemplate.enhancedViewModel = ThankYou(context)
            }

            // Returns true when any non-Empty state ended up stored.
            return ActionViewTemplate.enhancedViewModel is Empty == false
        }

        /**
         * Counts whole days between the given date and now, truncating through integer division.
         * For example, 36 hours gives 1.
         */
        private fun daysFromToday(day: Calendar) : Long{
            val timeSinceInstallAsCalendar = Date().time  - day.timeInMillis
            return timeSinceInstallAsCalendar/Utils.millisecondsInaDay // calculates days
        }
    }

    object Empty : EnhancedFeedbackViewModel() {
        override fun topAction(view: View, container: ActionViewTemplate<*>) {
        }

        override fun bottomAction(view: View, container: ActionViewTemplate<*>) {
        }

        override fun close(view: View) {
        }

        /**
         * Binding Empty removes the card from a host that implements ModuleCloser, so a blank card
         * does not stay on screen there.
         */
        override fun bind(v: View){
            if (v.context is ActionViewTemplate.ModuleCloser)
                (v.context as ActionViewTemplate.ModuleCloser).removeActionViewTemplate(FrontElementType.ENHANCED_FEEDBACK)
        }
    }

    class SurveyFeedback(context: Context) : EnhancedFeedbackViewModel() {

        init {
            topButtonText = context.getString(R.string.enhanced_feedback_survey_top_button)
            bottomButtonText = context.getString(R.string.enhanced_feedback_survey_bottom_button)
            titleText = context.getString(R.string.enhanced_feedback_survey_title)
            subText = context.getString(R.string.enhanced_feedback_survey_subtext)
        }

        companion object {
            fun show(context: Context, configs: EnhancedFeedbackConfig): EnhancedFeedbackViewModel {

                // first throws NoSuchElementException if the config has no condition of type
                // "survey".
                val surveyCondition = configs.conditions.first { it.type == "survey" }

                val numberOfLaunches = PreferencesManager.getLaunchCounterSinceUpgrade(context)
                val dateInstalledAndroid = PreferencesManager.getInstallDate(context)
                val userCompletedFeedback = PreferencesManager.getCompletedFeedback(context)
                val surveyFeedbackContentOffset = PreferencesManager.getFeedbackContentOffset(context)

                // Both thresholds are multiplied by the stored offset, which grows each time the
                // survey is closed. With launches 5, days 7 and offset 2, the survey needs at
                // least 10 launches, at least 14 days and no completed feedback. An offset of 0
                // makes both thresholds 0.
                if(!(numberOfLaunches >= surveyCondition.launches * surveyFeedbackContentOffset &&
                                (daysFromToday(dateInstalledAndroid) >= (surveyCondition.days * surveyFeedbackContentOffset)) &&
                                !userCompletedFeedback)) {
                    return Empty
                }
                return SurveyFeedback(context)
            }
        }

        /**
         * Both survey buttons mark feedback completed before launching. They differ only in the
         * second argument given to getFeedbackIntent.
         */
        override fun topAction(view: View, container: ActionViewTemplate<*>) {
            val feedBackReportIntent = Utils.getFeedbackIntent(view.context, null)
            PreferencesManager.setCompletedFeedback(view.context, true)
            view.context?.startActivity(feedBackReportIntent)
            // The container must be a View; completeAction swaps it to the thank-you card.
            completeAction(container as View)
        }

        override fun bottomAction(view: View, container: ActionViewTemplate<*>) {
            val feedBackReportIntent = Utils.getFeedbackIntent(view.context, "1")
            PreferencesManager.setCompletedFeedback(view.context, true)
            view.context.startActivity(feedBackReportIntent)
            completeAction(container as View)
        }

        override fun close(view: View) {
            // Raising the offset pushes the next survey out to a larger multiple of the configured
            // launches and days.
            PreferencesManager.incrementFeedbackContentOffset(view.context)
            closeComplete(view)
        }

    }

    /**
     * The top button is GONE and takes no space, while the bottom one is INVISIBLE and keeps its
     * space. Both actions do nothing, so only close leaves this card.
     */
    class ThankYou(context: Context): EnhancedFeedbackViewModel(
            topBtnVisibility = View.GONE,
            bottomBtnVisibility = View.INVISIBLE)
    {
        init {
            titleText = context.getString(R.string.enhanced_feedback_title_thankyou)
            subText = context.getString(R.string.enhanced_feedback_text_thank_you_text)
            // Cleared here so the next call to show does not build another thank-you card.
            sayThankyou = false
        }

        override fun topAction(view: View, container: ActionViewTemplate<*>) {
        }

        override fun bottomAction(view: View, container: ActionViewTemplate<*>) {
        }

        override fun close(view: View) {
            sayThankyou = false
            closeComplete(view)
        }
    }


    class RatingFeedback(context:Context) : EnhancedFeedbackViewModel() {

        init {
            topButtonText = context.getString(R.string.enhanced_feedback_rating_top_button)
            bottomButtonText = context.getString(R.string.enhanced_feedback_rating_bottom_button)
            titleText = context.getString(R.string.enhanced_feedback_title_rating)
            subText = context.getString(R.string.enhanced_feedback_rating_subtext)
        }

        companion object {
            fun show(context: Context, configs: EnhancedFeedbackConfig): EnhancedFeedbackViewModel {

                // The flag is set by the rating card's top action, so after it the rating prompt
                // never returns.
                if (PreferencesManager.hasRatedOrLeftFeedback(context))
                    return Empty

                val ratingCondition = configs.conditions.first { it.type == "rate" }
                val numberOfLaunches = PreferencesManager.getLaunchCounterSinceUpgrade(context)
                val dateInstalledAndroid = PreferencesManager.getInstallDate(context)
                val numRateAppDismissed = PreferencesManager.getFeedbackRatingOffset(context)

                // The override path applies only while completedFeedbackOverrideTask is set. Days
                // use a strict greater-than on both paths. With launches 3, days 5 and 2
                // dismissals, the normal path needs at least 6 launches and more than 10 days.
                return if ((completedFeedbackOverrideTask) && (numberOfLaunches >= ratingCondition.overrideLaunches)
                        && (daysFromToday(dateInstalledAndroid) > ratingCondition.overrideDays))
                    RatingFeedback(context)
                else if (numberOfLaunches >= (ratingCondition.launches * numRateAppDismissed) && daysFromToday(dateInstalledAndroid) >
                        (ratingCondition.days * numRateAppDismissed))
                    RatingFeedback(context)
                else
                    Empty
            }
        }

        override fun topAction(view: View, container: ActionViewTemplate<*>) {
            // Uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an
            // activity. The rated flag is stored before the launch, so the prompt stays hidden
            // even if no store app opens.
            val context = view.context.applicationContext
            PreferencesManager.rateOrLeaveFeedback(view.context, true)
            val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // A missing store app is ignored, and the card still moves to the thank-you state.
            try {
                context.startActivity(marketIntent)
            } catch (ignored: ActivityNotFoundException) {
            }
            super.completeAction(container as View)
        }

        /**
         * This path sets the completed-feedback flag, which blocks the survey, but not the rated
         * flag checked by show.
         */
        override fun bottomAction(view: View, container: ActionViewTemplate<*>) {
            val feedBackReportIntent = Utils.getFeedbackIntent(view.context, "1")
            PreferencesManager.setCompletedFeedback(view.context, true)
            view.context.startActivity(feedBackReportIntent)
            super.completeAction(container as View)
        }

        override fun close(view: View) {
            // Each dismissal multiplies the next rating thresholds by a larger factor.
            PreferencesManager.incrementFeedbackRatingOffset(view.context)
            super.closeComplete(view)
        }

    }

    /**
     * The root view must be an ActionViewTemplate, because both button listeners cast it to pass
     * as the container.
     */
    override fun bind(view: View) {
        view.apply {
            findViewById<TextView>(R.id.action_template_title).text = titleText
            findViewById<TextView>(R.id.action_template_subtext).text = subText
            findViewById<Button>(R.id.action_template_top_button).apply {
                text = topButtonText
                visibility = topBtnVisibility
                setOnClickListener { v: View -> topAction(v, view as ActionViewTemplate<*>) }
            }
            findViewById<Button>(R.id.action_template_bottom_button).apply {
                text = bottomButtonText
                visibility = bottomBtnVisibility
                setOnClickListener { v: View -> bottomAction(v, view as ActionViewTemplate<*>) }
            }
            findViewById<ImageView>(R.id.close_button).setOnClickListener { v: View -> close(v) }
        }
    }

    /**
     * Each state decides what its top button does; the container is the template view that holds
     * the card.
     */
    abstract fun topAction(view: View, container: ActionViewTemplate<*>)

    abstract fun bottomAction(view: View, container: ActionViewTemplate<*>)

    abstract fun close(view: View)

    /**
     * Replaces the card's model with ThankYou and rebinds it at once. It then clears the shared
     * model so the next show call chooses afresh.
     */
    fun completeAction(view: View) {
        @Suppress("UNCHECKED_CAST")
        (view as ActionViewTemplate<EnhancedFeedbackViewModel>).apply {
            setViewModel(ThankYou(context))
            onBind(false, -1)
        }
        ActionViewTemplate.enhancedViewModel = Empty
    }

    /**
     * Removal only happens when the view's context implements ModuleCloser; otherwise only the
     * shared model is reset.
     */
    fun closeComplete(v: View) {
        ActionViewTemplate.enhancedViewModel = Empty
        if (v.context is ActionViewTemplate.ModuleCloser)
            (v.context as ActionViewTemplate.ModuleCloser).removeActionViewTemplate(FrontElementType.ENHANCED_FEEDBACK)
    }
}
