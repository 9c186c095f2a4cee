/*
 * Signs a reader in from the home front, checks that signing in alone grants no paid access, and
 * carries the session across a restart. UserRun.closeAll between the parts means the second front
 * is a new activity that must show the signed-in state again. On that start, the newsletter card
 * signs the reader up, which is checked in UserRun.standInSubscriptions for the address. Account
 * settings then open the Manage Newsletters page, and Sign Out returns the greeting to "Sign In".
 */
package com.alravik.android.news.features.signin

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.settings.ActivityProfile
import com.alravik.android.subscriptions.SubscriptionManager
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Sign in from the home front's greeting through the sign-in stand-in (stubs/server/SignIn.java), a newsletter
 * for the signed-in reader (stubs/server/Newsletters.java), the reader's newsletters page (stubs/server/Pages.java) and
 * sign out in settings.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class SignInTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun aReaderSignsInStaysUnpaidSignsUpForANewsletterAndSignsOut() {
        val front = UserRun.homeFront()
        UserRun.signIn(front, "robin.reader@example.com", "reader")
        waitFor("the greeting") { front.findText("Hi, Robin") }
        show(front, "signed-in")
        // Signed in but unpaid: hasAccess is false and the subscribe button stays visible.
        assertFalse(SubscriptionManager.hasAccess(app))
        assertEquals(View.VISIBLE, front.findViewById<View>(R.id.subscribe_button).visibility)

        // A later start, still signed in: the front's newsletter card signs up the reader's own address.
        UserRun.closeAll()
        val later = UserRun.homeFront()
        val greeting = later.findViewById<TextView>(R.id.greeting)
        // Read directly without a wait: after the restart the greeting already carries the
        // reader's name.
        assertEquals("Hi, Robin", greeting.text.toString())
        later.scrollTo("Sign Up for Morning Briefing newsletter.")
        assertNotNull(later.findText("Get the latest in your inbox"))
        later.tap("Sign Up")
        // After a sign-up the card offers the next newsletter, so its new text marks that the
        // sign-up request has been handled.
        waitFor("the next newsletter offered") { later.findText("Sign Up for Eat Local newsletter.") }
        // The sign-up must be recorded for the reader's own address under the LOCAL-MORNING list
        // code.
        assertTrue(UserRun.standInSubscriptions("robin.reader@example.com").contains("\"listCode\":\"LOCAL-MORNING\""))

        // Settings, Account: Manage Newsletters is there for the signed-in reader; Sign Out names the reader's address.
        later.findViewById<View>(R.id.settings_gear).performClick()
        later.tap("Account")
        assertNotNull(waitFor("Manage Newsletters") { later.findText("Manage Newsletters") })
        later.tap("Manage Newsletters")
        val newsletters = UserRun.follow(later, ActivityProfile::class.java)
        // The exact address the web view loaded is checked first; the page is then fetched
        // directly with URL.readText to confirm it carries the Manage Newsletters heading.
        val pageUrl = shadowOf(newsletters.findViewById<WebView>(R.id.settings_webview)).lastLoadedUrl
        assertEquals("http://localhost:8089/pages/newsletters/manage/", pageUrl)
        assertTrue(URL(pageUrl).readText().contains("<h1>Manage Newsletters</h1>"))
        UserRun.back(newsletters, later)
        later.tap("Sign Out, robin.reader@example.com")
        // greeting is the view captured before, so the wait checks that the same front updates in
        // place after sign-out.
        waitFor("the anonymous greeting") { greeting.text.toString().takeIf { it == "Sign In" } }
        // The if yields true only once the entry is gone and null while it remains, so the wait
        // holds until settings drop it.
        waitFor("Manage Newsletters to go") { if (later.findText("Manage Newsletters") == null) true else null }
        assertFalse(SubscriptionManager.isLoggedIn(app))
    }
}
