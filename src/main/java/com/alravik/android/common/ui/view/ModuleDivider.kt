/*
 * A plain View whose background draws a colored divider bar for a module, with a matching text
 * color that a header can reuse. Setting color swaps the background drawable. Color.get picks the
 * color from a module id and, for one module, from the front it sits on.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.alravik.android.common.R
import com.alravik.android.news.core.entities.content.fronts.modules.Module

class ModuleDivider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Starts as null without touching the background, so the legacy drawable is applied only when
     * color is explicitly assigned null.
     */
    var color: Color? = null
        set(value) {
            field = value
            if (value != null)
                setBackgroundResource(value.res)
            else
                setBackgroundResource(R.drawable.module_divider_legacy)
        }

    /**
     * res is the divider's background drawable, and textColorRes is the color a header uses for
     * its title.
     */
    enum class Color(@DrawableRes val res: Int, @ColorRes val textColorRes: Int) {
        Red(R.drawable.module_divider_red, R.color.module_divider_red_adaptive),
        Yellow(R.drawable.module_divider_yellow, R.color.module_divider_yellow_adaptive),
        Blue(R.drawable.module_divider_blue, R.color.module_divider_blue_adaptive),
        Purple(R.drawable.module_divider_purple, R.color.module_divider_purple_adaptive),
        FsMuxBlue(R.drawable.module_divider_fs_mux_blue, R.color.module_divider_fs_mux_blue_adaptive),
        /**
         * Has its own drawable but reuses the blue text color.
         */
        BluePurpleRed(R.drawable.module_divider_blue_purple_red, R.color.module_divider_blue_adaptive),
        Grey(R.drawable.module_divider_grey, R.color.module_divider_grey_adaptive);

        companion object {
            /**
             * Returns null for a null id or any id that is not a Module.KnownId. A known id
             * without its own case falls through to FsMuxBlue.
             */
            fun get(moduleId: Module.Id?, frontId: String? = null): Color? {
                return when (moduleId) {
                    null -> null
                    is Module.KnownId -> when (moduleId) {
                        Module.KnownId.Discover -> BluePurpleRed
                        Module.KnownId.EditorsPicks -> Blue
                        Module.KnownId.Horoscopes -> Purple
                        Module.KnownId.MoreStories -> Blue
                        Module.KnownId.Recommended -> Blue
                        Module.KnownId.Sports -> Red
                        Module.KnownId.Trending -> Blue
                        Module.KnownId.Weather -> Yellow
                        // Only this module depends on frontId. On the "top_stories" front it is
                        // Grey; anywhere else, including a null frontId, it is FsMuxBlue.
                        Module.KnownId.YourPublications -> if (frontId == "top_stories") Grey else FsMuxBlue
                        Module.KnownId.YourSavedStories -> FsMuxBlue
                        Module.KnownId.YourTopics -> FsMuxBlue
                        else -> FsMuxBlue
                    }
                    else -> null
                }
            }
        }
    }
}
