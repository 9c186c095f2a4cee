/*
 * Opens Settings, then Notifications, from the home front and checks that three alert categories
 * are listed. It then toggles one category twice, checking after each tap that the push channel's
 * tag set first gains and then loses that category's tag. The second tap relies on the first
 * having taken effect, since each wait reads the same channel from UAirship.
 */
package com.alravik.android.news.features.base.utils

import android.view.View
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.urbanairship.UAirship
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The alert categories of the config, listed under Settings, Notifications, and set as push channel tags. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AlertTagsManagerTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun togglingAnAlertSetsItsChannelTag() {
        val front = UserRun.homeFront()
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Notifications")
        waitFor("the alert categories") { front.findText("Local News") }
        // Local News is waited for first, so the other two categories are checked only after the
        // list has drawn.
        assertTrue(front.findText("Breaking News") != null && front.findText("Sports") != null)

        front.tap("Local News")
        // The tag set is polled, and takeIf gives null until "local" is in it.
        waitFor("the local tag on the channel") { UAirship.shared().channel.tags.takeIf { "local" in it } }
        front.tap("Local News")
        waitFor("the local tag off the channel") { UAirship.shared().channel.tags.takeIf { "local" !in it } }
    }
}
