/*
 * Opens settings from the home front's gear, follows Help and FAQ to FaqActivity, and checks that
 * its web view loaded the FAQ page from the local server. It then goes back, turns the Sports
 * alert on under Notifications, and reopens Notifications to check that the switch kept its state.
 * The settings pages are driven on the front activity itself, and onBackPressed steps back through
 * them.
 */
package com.alravik.android.news.features.settings

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.settings.FaqActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The settings the home front's gear opens: the help page, and the Notifications screen reopened. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class SettingsViewTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun theFaqShowsTheHelpPageAndNotificationsReopenWithAnAlertOn() {
        val front = UserRun.homeFront()
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Help")
        front.tap("FAQ")
        val faq = UserRun.follow(front, FaqActivity::class.java)
        // The web view's id comes from the settings module's R class, hence the fully qualified
        // reference.
        val page = faq.findViewById<WebView>(com.alravik.android.news.settings.R.id.settings_webview)
        // lastLoadedUrl holds the URL last passed to loadUrl, so the equality checks the exact
        // page requested.
        assertEquals("http://localhost:8089/pages/faq.html", shadowOf(page).lastLoadedUrl)

        // Back to the settings, an alert switched on; the Notifications screen opened again shows it on.
        front.onBackPressed()
        front.tap("Notifications")
        front.tap("Sports")
        front.onBackPressed()
        front.tap("Notifications")
        val sports = waitFor("the alerts again") { front.findText("Sports") }
        show(front, "settings-notifications")
        // Walks up from the Sports label through its parents to the first clickable one, taken as
        // the preference row that holds the switch; first throws NoSuchElementException if no
        // ancestor is clickable.
        val row = generateSequence(sports) { it.parent as? View }.first { it.isClickable }
        assertTrue(row.findViewById<SwitchCompat>(R.id.preference_switch).isChecked)
    }
}
