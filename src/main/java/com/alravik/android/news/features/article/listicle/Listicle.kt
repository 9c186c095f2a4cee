package com.alravik.android.news.features.article.listicle

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.configuration.entities.ListicleConfig
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * Utilities for operating against a [Article] item that is for a Listicle
 *
 * Listicles are a type of article that enumerate items with rich text elements in a pretty
 * format
 */
object Listicle {

    /**
     * Filled on the first getConfig call and kept for the rest of the process, so later config
     * changes are not picked up here.
     */
    private lateinit var config: ListicleConfig

    private const val modularStoryTagProd = "469e6fcb-0816-432a-b844-4d3236aba34d"
    private const val modularStoryTagStage = "a641e2a4-d635-4fb1-a261-2fb076ead22e"
    private const val liveStoryTagProd = "5b84e8dc-2a50-4c5c-9293-bf6a6fc9fe8c"
    private const val liveStoryTagStage = "1da72bcb-13f1-4543-8720-7404c0d52d2d"

    // Topic ids that mark an article as a listicle candidate
    private val tagList = listOf(modularStoryTagProd, modularStoryTagStage, liveStoryTagProd, liveStoryTagStage)

    /**
     * Determine if a given article is to be rendered as a listicle
     *
     * @param article The article model to determine if it is a listicle
     * @param bodyElement A string representation of the html content to further parse for confirming that listicle html elements exist
     *
     * @return [Boolean]
     */
    @JvmStatic
    fun isListicle(article: Article, bodyElement: String?, context: Context): Boolean {
        // With the config flag off, no article is a listicle, whatever its tags.
        if (getConfig(context).enabled) {
            val tags = article.relatedTopics
            // An article qualifies only if it has one of the topic ids and its body has both an
            // opening "<h2" and a closing "</h2>". A null body never qualifies.
            val listicleTag = tags.firstOrNull { tagList.contains(it.id) }
            return listicleTag != null
                    && bodyElement?.contains("<h2") == true
                    && bodyElement.contains("</h2>")
        } else {
            return false
        }
    }

    /**
     * Chooses the dark or light rule colour from the night-mode bits of uiMode. A string
     * Color.parseColor rejects falls back to the bundled divider colour.
     */
    val dividerColor: (Context) -> Int = { context ->
        val config = getConfig(context)

        val isDarkMode = context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES
        try {
            if (isDarkMode) {
                Color.parseColor(config.ruleColorDark)
            } else {
                Color.parseColor(config.ruleColorLight)
            }
        } catch (ex: IllegalArgumentException) {
            ResourcesCompat.getColor(context.resources, R.color.listicle_divider_line, null)
        }
    }

    /**
     * ruleHeight is in dp. For example, "2" at density 3.0 gives 6 px, with the fraction
     * truncated. A value that isn't a number uses the dimension resource.
     */
    val dividerHeight: (Context) -> Int = { context ->
        getConfig(context).run {
            // dip
            val height = ruleHeight.toFloatOrNull()
            if (height != null) {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.resources.displayMetrics).toInt()
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.listicle_divider_line_height)
            }
        }
    }

    private fun getConfig(context: Context):ListicleConfig {
        if(!::config.isInitialized) {
            this.config = ApplicationConfiguration.getAppConfig(context).listicleConfig!!
        }
        return this.config
    }


}
