package com.alravik.android.news.features.signin

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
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
import com.alravik.android.subscriptions.ActivityGup
import com.alravik.android.subscriptions.SubscriptionManager
import java.net.HttpURLConnection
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
        front.tap("Sign In")
        val login = UserRun.follow(front, ActivityGup::class.java)
        val page = login.findViewById<WebView>(R.id.login_webview)
        val loginUrl = shadowOf(page).lastLoadedUrl
        assertTrue(loginUrl, loginUrl.startsWith("http://localhost:8089/login/"))

        // Robolectric's WebView runs no page: the test sends the page's form and hands the app the callback the page loads.
        val callback = signIn(loginUrl, "robin.reader@example.com", "reader")
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(callback)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request))
        waitFor("the sign-in screen to close") { login.isFinishing.takeIf { it } }
        UserRun.back(login, front)
        waitFor("the greeting") { front.findText("Hi, Robin") }
        show(front, "signed-in")
        assertFalse(SubscriptionManager.hasAccess(app))
        assertEquals(View.VISIBLE, front.findViewById<View>(R.id.subscribe_button).visibility)

        // A later start, still signed in: the front's newsletter card signs up the reader's own address.
        UserRun.closeAll()
        val later = UserRun.homeFront()
        val greeting = later.findViewById<TextView>(R.id.greeting)
        assertEquals("Hi, Robin", greeting.text.toString())
        later.scrollTo("Sign Up for Morning Briefing newsletter.")
        assertNotNull(later.findText("Get the latest in your inbox"))
        later.tap("Sign Up")
        waitFor("the next newsletter offered") { later.findText("Sign Up for Eat Local newsletter.") }
        assertTrue(UserRun.standInSubscriptions("robin.reader@example.com").contains("\"listCode\":\"LOCAL-MORNING\""))

        // Settings, Account: Manage Newsletters is there for the signed-in reader; Sign Out names the reader's address.
        later.findViewById<View>(R.id.settings_gear).performClick()
        later.tap("Account")
        assertNotNull(waitFor("Manage Newsletters") { later.findText("Manage Newsletters") })
        later.tap("Manage Newsletters")
        val newsletters = UserRun.follow(later, ActivityProfile::class.java)
        val pageUrl = shadowOf(newsletters.findViewById<WebView>(R.id.settings_webview)).lastLoadedUrl
        assertEquals("http://localhost:8089/pages/newsletters/manage/", pageUrl)
        assertTrue(URL(pageUrl).readText().contains("<h1>Manage Newsletters</h1>"))
        UserRun.back(newsletters, later)
        later.tap("Sign Out, robin.reader@example.com")
        waitFor("the anonymous greeting") { greeting.text.toString().takeIf { it == "Sign In" } }
        waitFor("Manage Newsletters to go") { if (later.findText("Manage Newsletters") == null) true else null }
        assertFalse(SubscriptionManager.isLoggedIn(app))
    }

    /** What the stand-in's sign-in form does in a browser: posts the email and password and follows the page's refresh. */
    private fun signIn(loginUrl: String, email: String, password: String): String {
        val form = URL(loginUrl).openConnection() as HttpURLConnection
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("email=${Uri.encode(email)}&password=${Uri.encode(password)}".toByteArray()) }
        val html = form.inputStream.use { String(it.readBytes()) }
        return Regex("url=([^\"]+)\"").find(html)!!.groupValues[1]
    }
}
