package com.alravik.android.news.features.onboarding

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.launch
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A first launch's onboarding, through its pages to the account page, and the next launch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class OnboardingTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun aNewUserGoesThroughOnboardingOnceAndThenStartsOnTheHomeFront() {
        // With the flag cleared, launch() is expected to route to ActivityOnBoard, as the assert
        // below checks.
        PreferencesManager.setOnBoardingAcknowledged(app, false)
        val next = launch()
        assertEquals(ActivityOnBoard::class.java.name, next.component?.className)
        val onboard = UserRun.open(ActivityOnBoard::class.java, next)

        // Next, page by page, to the last page: the account page, with the atoms config's texts.
        val button = onboard.findViewById<View>(R.id.on_boarding_button)
        val pager = onboard.findViewById<ViewPager>(R.id.on_boarding_pager)
        var topics: View? = null // the follow-topics page's suggestions, from the app config's suggestedTopicsConfig
        waitFor("the last page's Skip") {
            // The topics page is only passed on the way, so its suggestion is caught the first
            // time it is seen and then kept.
            topics = topics ?: onboard.findText("City Council")
            // Each poll either advances one page and returns null to keep waiting, or, on the last
            // index (count - 1), looks for Skip; with four pages, three clicks reach index 3.
            if (pager.currentItem < pager.adapter!!.count - 1) { button.performClick(); null } else onboard.findText("Skip")
        }
        assertNotNull(topics)
        assertNotNull(onboard.findText("Already have an account? Sign in"))
        // A second of looper time lets the last page finish scrolling in before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the page scrolls in
        show(onboard, "onboarding-account")
        onboard.tap("Skip")
        follow(onboard, ActivityNavigation::class.java)

        // The user leaves the app and starts it again.
        UserRun.closeAll()
        // A fresh launch after closing everything must go straight to ActivityNavigation, showing
        // that Skip stored the acknowledgement.
        assertEquals(ActivityNavigation::class.java.name, launch().component?.className)
    }
}
