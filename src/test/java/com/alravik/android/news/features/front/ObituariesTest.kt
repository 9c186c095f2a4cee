/*
 * Opens the Obituaries tab from the home front and waits for two obituary headlines in turn,
 * showing the screen after the first appears.
 */
package com.alravik.android.news.features.front

import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The obituaries tab, switched on by the config's obitsFrontEnabledOnPhone and obitsNavModuleName. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ObituariesTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun obitsTabShowsTheObituariesFront() {
        val front = UserRun.homeFront()
        front.tap("Obituaries")
        waitFor("the obituaries") { front.findText("Obituary: Ruth Alvarez, 91, founded the town library") }
        show(front, "obituaries")
        // Waited for on its own, since the second item need not be drawn when the first one
        // appears.
        waitFor("the second obituary") { front.findText("Obituary: Walter Brooks, 78, coached three state champions") }
    }
}
