/*
 * Unlocks the Test Options entry through UserRun.unlockTestOptions, then opens its Targeting and
 * Location screens from the front's settings and checks what each shows first. The test waits for
 * the targeting screen until its first URL row appears. The location picker is checked at once for
 * an empty zip code field.
 */
package com.alravik.android.news.features.settings.test_options

import android.view.View
import android.widget.EditText
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.settings.test_options.ActivityLocationPicker
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The test screens under Settings, Test Options, which the About screen's long two-finger hold unlocks. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class TestScreensTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun targetingAndLocationOpenWithTheirSettings() {
        val front = UserRun.homeFront()
        // Runs before the gear is clicked, because the Test Options entry is tapped right after
        // opening settings.
        UserRun.unlockTestOptions(front)
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Test Options")
        front.tap("Targeting")
        val targeting = UserRun.follow(front, ActivityTargetingQA::class.java)
        waitFor("the targeting URLs") { targeting.findText("1. [ADD URL (1)]") }

        // After the targeting screen is followed, the Location entry is still tapped on the front
        // activity.
        front.tap("Location")
        val location = UserRun.follow(front, ActivityLocationPicker::class.java)
        // The zip code field's id comes from the settings module's R class; the field is expected
        // to start empty.
        assertEquals("", location.findViewById<EditText>(com.alravik.android.news.settings.R.id.location_zip_code).text.toString())
    }
}
