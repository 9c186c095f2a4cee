package com.alravik.android.news.features.ads

import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.article.ActivityArticle
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** The front's ad slot (its branded tile) and a story's top banner ask the ads stand-in once on screen, and take its no-fill answer. */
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

    /** The banner follows the story's first paragraphs, below the first screen: it asks once the reader scrolls it into view. */
    @Test
    fun theStoryTopBannerTakesTheNoFillAnswer() {
        val front = UserRun.homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        // The banner lives in the nearest RecyclerView above the "Advertisement" label, and
        // scrolling that list is what moves the banner.
        val story = generateSequence(article.scrollTo("Advertisement").parent) { it.parent }.filterIsInstance<RecyclerView>().first()
        // While no no-fill line is logged, each poll scrolls the story down a quarter of its
        // height and returns null. This brings the banner into view step by step until it asks for
        // an ad.
        waitFor("the story's top banner to take no fill") { noFill("article_banner_top") ?: null.also { story.scrollBy(0, story.height / 4) } }
    }
}
