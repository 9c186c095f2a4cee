package com.alravik.android.news.features.ads

import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** The front's ad slot (its branded tile) asks the ads stand-in once on screen, and takes its no-fill answer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AdsTest {

    @get:Rule
    val run = UserRun.Process()

    /** What DfpAdRetriever logs when its request came back without an ad. */
    private fun noFill(position: String): Boolean? =
        ShadowLog.getLogsForTag(DfpAdRetriever.LOG_TAG).any { it.msg.startsWith("Ads: ad not retrieved: $position|") }.takeIf { it }

    @Test
    fun theFrontTileTakesTheNoFillAnswer() {
        val front = UserRun.homeFront()
        front.scrollTo("Editors' Picks")
        waitFor("the front's tile to take no fill") { noFill("native-front_tile") }
    }
}
