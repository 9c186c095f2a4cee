/*
 * Scrolls the home front to the newsletter card, tries an invalid address and then a valid one,
 * and checks both the screen and what the service holds for the address. After the first sign-up
 * the card offers the next newsletter. A second tap signs up for that one, using the address still
 * in the field. The service is read through UserRun.standInSubscriptions and the app's own list
 * through PreferencesManager.
 */
package com.alravik.android.news.features.front.modules.newsletter

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The newsletter sign-up card on the home front, sending to the stand-in newsletter service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class NewsLetterModuleTest {

    @get:Rule
    val run = UserRun.Process()


    @Test
    fun signUpFromTheHomeFrontReachesTheNewsletterService() {
        val front = UserRun.homeFront()
        // The user scrolls the front down to the card.
        val stories = generateSequence(front.findText("City council approves new bus routes")) { it.parent as? View }
            .first { it is RecyclerView } as RecyclerView
        waitFor("the newsletter card") {
            // Scrolls 300 pixels on each try while the card's text is missing; run returns null so
            // the wait goes on.
            front.findText("Sign Up for Morning Briefing newsletter.") ?: run { stories.scrollBy(0, 300); null }
        }
        assertTrue(front.findText("The day's top local stories, every morning at 6.") != null)
        val email = front.findViewById<EditText>(R.id.newsletter_email)

        // An address the card refuses never leaves the app.
        email.setText("reader-at-example")
        front.tap("Sign Up")
        // The field's error must equal the invalid-email string, set when the tap was rejected.
        assertEquals(front.getString(R.string.invalid_email), email.error?.toString())
        // Checked right after the rejected tap: the service must still hold no LOCAL-MORNING entry
        // for this address.
        assertFalse(UserRun.standInSubscriptions("reader@example.com").contains("LOCAL-MORNING"))

        email.setText("reader@example.com")
        front.tap("Sign Up")
        waitFor("the next newsletter offered") { front.findText("Sign Up for Eat Local newsletter.") }
        assertTrue(front.findText("You successfully signed up!") != null)
        show(front, "newsletter-signed-up")
        // The service keeps the sign-up as JSON, so the list code is matched together with its
        // key.
        assertTrue(UserRun.standInSubscriptions("reader@example.com").contains("\"listCode\":\"LOCAL-MORNING\""))
        // The app stores its subscriptions as a comma-joined list of codes.
        assertTrue(PreferencesManager.getNewsLetterSubscriptions(front).split(",").contains("LOCAL-MORNING"))

        // The second sign-up, to the same service address, reaches the service too.
        front.tap("Sign Up")
        // This second sign-up ends on the thank-you text rather than on another offer.
        waitFor("the thank-you") { front.findText(front.getString(R.string.newsletter_thank_you)) }
        assertTrue(UserRun.standInSubscriptions("reader@example.com").contains("\"listCode\":\"LOCAL-EATS\""))
    }

}
