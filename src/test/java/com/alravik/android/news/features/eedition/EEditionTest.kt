/*
 * Covers the e-Edition tab in three paths. An unpaid user sees the blocker and can make the tab
 * the default home screen; an update makes the tutorial open the tab; and a signed-in subscriber
 * with a test purchase sees the paper in a WebView. showsBlocker waits for all four blocker texts
 * among the Compose texts. composeTap finds a Compose node by its text and runs the click action
 * of the nearest node that has one, while webViews walks the view tree to find the paper.
 */
package com.alravik.android.news.features.eedition

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.composeTexts
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection
import com.alravik.android.subscriptions.SubscriptionStore
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The e-Edition tab (dynamic_config.json's e_edition): an unpaid user sees its blocker, a signed-in subscriber the paper; the
 *  tutorial after an update and the Default Home Screen setting lead to it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class EEditionTest {

    @get:Rule
    val run = UserRun.Process()

    /**
     * All four texts must be present together. The subscriber test asserts the opposite, that they
     * are not all present.
     */
    private val blocker = listOf("Today's eNewspaper", "Every page of the print edition, for subscribers.",
        "See subscription offers", "Already a subscriber? Sign in")

    /**
     * containsAll keeps a partly rendered blocker waiting, and takeIf returns null until every
     * text is there.
     */
    private fun Activity.showsBlocker() = waitFor("the e-Edition blocker") { composeTexts().takeIf { it.containsAll(blocker) } }

    @Test
    fun theTabShowsAnUnpaidUserTheBlockerAndCanBeMadeHome() {
        val front = UserRun.homeFront()
        front.tap("eNewspaper")
        front.showsBlocker()
        show(front, "e-edition")
        front.composeTap("See subscription offers")
        // Only checks that the offers screen was opened; the test then goes back to the front's
        // tabs.
        UserRun.follow(front, ActivitySubscriptionSelection::class.java)

        front.tap("Sections")
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("General")
        front.tap("Default Home Screen")
        // Choosing eNewspaper here sets the default that the fresh launch below opens on.
        UserRun.follow(front, ActivityHomeScreenSelection::class.java).tap("eNewspaper")

        UserRun.open(ActivityNavigation::class.java, UserRun.launch()).showsBlocker() // the next start opens on it
    }

    @Test
    fun afterAnUpdateTheTutorialOpensTheEEdition() {
        shadowOf(UserRun.app.packageManager).getInternalMutablePackageInfo(UserRun.app.packageName).apply {
            // A lastUpdateTime later than firstInstallTime makes the install look like an update,
            // the case in which the tutorial appears.
            lastUpdateTime = firstInstallTime + 1
        }
        // Both onboarding flags are set so the start goes straight to the front, where the
        // tutorial is expected.
        PreferencesManager.setOnBoardingAcknowledged(UserRun.app, true)
        PreferencesManager.setOnBoardingWearAcknowledged(UserRun.app, true)
        val front = UserRun.open(ActivityNavigation::class.java, UserRun.launch())
        waitFor("the tutorial") { front.composeTexts().takeIf { "The eNewspaper has its own tab: today's print edition, page by page." in it } }
        show(front, "e-edition-tutorial")
        // The button text is read from the string resource, so a wording change there does not
        // break the tap.
        front.composeTap(front.getString(R.string.e_edition_tutorial_open))
        front.showsBlocker()
    }

    @Test
    fun aSignedInSubscriberReadsThePaper() {
        // Adds a news_monthly purchase before the front starts.
        BillingClient.addTestPurchase(UserRun.app, "news_monthly")
        val front = UserRun.homeFront()
        front.tap("eNewspaper")
        front.showsBlocker() // the paper is for signed-in subscribers
        front.tap("Top Stories")
        // Sign-in is done from Top Stories, away from the tab, which is then reopened.
        UserRun.signIn(front, "robin.reader@example.com", "reader")
        front.tap("eNewspaper")
        // isShown skips WebViews that are attached but not visible.
        val paper = waitFor("the paper") { front.window.decorView.webViews().firstOrNull { it.isShown } }
        show(front, "e-edition-reader")
        // substringBefore('?') drops any query string, so only the page address is compared.
        assertEquals("http://localhost:8089/pages/eedition.html", shadowOf(paper).lastLoadedUrl?.substringBefore('?'))
        assertFalse(front.composeTexts().containsAll(blocker))
        assertEquals(SubscriptionStatus.ACTIVE, SubscriptionStore.getSubscriptionStatus(UserRun.app)) // the user service's answer to the receipt
    }

    /**
     * Depth-first walk: a WebView yields itself, a ViewGroup yields its children's WebViews in
     * child order, and any other view yields none.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    /** Taps the Compose element that shows the text, as a finger on it would. */
    private fun Activity.composeTap(text: String) {
        // Flattens a semantics tree depth-first, each parent before its children.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        // Collects the Compose roots inside the window's view tree; a ViewRootForTest is not
        // searched any further.
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        var node: SemanticsNode? = waitFor("\"$text\" on screen") {
            // Uses the unmerged tree so a text node is found on its own rather than merged into a
            // clickable parent.
            roots(window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }
        // The matched text node may not carry the click, so the loop climbs parents until one has
        // OnClick. If none has it, node ends up null and the !! below fails.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
