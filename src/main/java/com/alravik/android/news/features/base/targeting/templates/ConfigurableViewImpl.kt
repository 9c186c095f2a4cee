/*
 * Reads a map-based layout description into a tree of configurable views and later renders that
 * tree into Android views. transform fills the fields and recursively builds one child object per
 * "subviews" entry, and build wraps the configured object in a list item. onBind then clears the
 * given ViewGroup, draws the top-level "plain" or "image" node, and has buildSubviews append each
 * child's makeView result to a vertical LinearLayout. transform must run first, because rendering
 * casts additionalInfo to the attribute class chosen from type, and makeView never draws a child's
 * own subviews.
 */
package com.alravik.android.news.features.base.targeting.templates

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.common.ui.view.MetricsKtx
import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.base.targeting.TransformUtil
import com.alravik.android.news.features.base.targeting.templates.configurable_attrs.ButtonViewAttributes
import com.alravik.android.news.features.base.targeting.templates.configurable_attrs.ConfigurableViewAttributes
import com.alravik.android.news.features.base.targeting.templates.configurable_attrs.ImageViewAttributes
import com.alravik.android.news.features.base.targeting.templates.configurable_attrs.PaddingViewAttributes
import com.alravik.android.news.features.base.targeting.templates.configurable_attrs.PlainViewAttributes
import com.alravik.android.news.features.base.targeting.templates.configurable_attrs.TextViewAttributes
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.local_storage.PreferencesManager

class ConfigurableViewImpl : Template.ConfigurableView {

    /**
     * Picks both the attribute class in transform and the rendering branch in onBind and makeView,
     * so the two must agree.
     */
    var type: String? = null
    /**
     * Holds only the path after the scheme prefix, which the click listeners wrap back into a full
     * deep-link URI.
     */
    private var tapAction: String? = null
    private var tapAnalytics: String? = null
    var backgroundColor: String? = null
    /**
     * Its concrete class is fixed by type during transform, and the unchecked casts in onBind and
     * makeView rely on that pairing.
     */
    private var additionalInfo: ConfigurableViewAttributes? = null
    private var subviews: List<Template.ConfigurableView>? = null

    /**
     * Each field is overwritten only when its key is present, so a second call with a partial map
     * keeps earlier values; the method returns this so the result can be used directly.
     */
    override fun transform(input: Map<String, Any?>): Template.ConfigurableView {
        TransformUtil.transform({
            (it["type"] as String?)?.let { t -> type = t }

            // type has to be known before additionalInfo is read, because it selects which
            // attribute class parses that map.
            if (type == null) {
                throw IllegalArgumentException("view type is not set")
            }

            // Keep only the part after the deep link scheme
            (it["tapAction"] as String?)?.let { tA ->
                var tA1 = tA
                if (tA1.contains("usat://")) {
                    tA1 = tA1.substring(tA1.indexOf("usat://") + 7)
                }
                tapAction = tA1
            }

            (it["tapAnalytics"] as String?)?.let { tA -> tapAnalytics = tA }

            (it["backgroundColor"] as String?)?.let { bC -> backgroundColor = bC }

            // An unknown type throws only when additionalInfo is present; without it the type is
            // accepted and additionalInfo stays null. "actionText" reuses TextViewAttributes.
            it["additionalInfo"]?.let { aI ->
                val attributes: ConfigurableViewAttributes = when (type) {
                    "button" -> ButtonViewAttributes()
                    "text" -> TextViewAttributes()
                    "padding" -> PaddingViewAttributes()
                    "image" -> ImageViewAttributes()
                    "plain" -> PlainViewAttributes()
                    "actionText" -> TextViewAttributes()
                    else -> throw IllegalArgumentException("view with out a type or type of $type in configurableview")
                }
                additionalInfo = attributes.transform(aI as Map<String, Any>)
            }

            // Each entry gets a fresh instance, so a child whose map lacks "type" throws from its
            // own transform.
            it["subviews"]?.let { sV ->
                subviews = (sV as MutableList<Map<String, Any?>>).map {
                    val view = ConfigurableViewImpl()
                    view.transform(it)
                }
            }
        }, input, this.javaClass.simpleName)
        return this
    }

    /**
     * Wraps this configured object in a list item tagged with the configurable view type.
     */
    override fun build(): NewsListViewModel.NewsListItem = SectionNewsListViewModel.ConfigurableViewItem(PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_CONFIGURABLE, this)

    /**
     * Always reports success; there are no extra checks after transform.
     */
    override fun postProcess(): Boolean = true

    /**
     * The view must be a ViewGroup. Its old children are removed first so that binding it again
     * does not stack a second copy of the content.
     */
    override fun onBind(view: View) {

        view?.let {
            val context = view.context
            (it as ViewGroup).removeAllViews()

            when (type) {
                "plain" -> {
                    backgroundColor?.let { color -> view.setBackgroundColor(parseColor(color)) }
                    // In night mode, a configured background is replaced by the standard
                    // background color; when no color is configured, nothing is set.
                    if (PreferencesManager.getNightModeEnabled(context) && backgroundColor != null) {
                        view.setBackgroundColor(ContextCompat.getColor(context, R.color.standard_background_color))
                    }
                    buildSubviews(it)
                }
                "image" -> {
                    val imageView = FlexGlideImageView(context)

                    val attributes = additionalInfo as ImageViewAttributes

                    imageView.setImageUrl(attributes.imageURL)

                    // Only the part after "/" is used: "16/9" sets a height ratio of 9 dp in
                    // pixels, and a non-numeric part gives 0. An aspectRatio without "/" throws.
                    imageView.setHeightRatio(MetricsKtx.dpToPx(context, attributes.aspectRatio.split("/")[1].toIntOrNull() ?: 0))
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                    (it as ViewGroup).addView(imageView)
                    buildSubviews(it)
                }
                else -> {
                    // Only "plain" and "image" may be top-level nodes; other types are reached
                    // only through makeView as subviews.
                    throw IllegalArgumentException("Top Level of Configurable View can only be Plain or ImageView")
                }
            }
        }
    }

    /**
     * Builds one leaf view for a subview. Unknown types, including "plain", yield an empty View.
     */
    override fun makeView(context: Context): View {

        val makeNewView: View = when (type) {
            "button" -> {
                val bView = Button(context)
                val attributes = additionalInfo as ButtonViewAttributes
                bView.text = attributes.text

                // Any other style leaves the platform's default Button look.
                when (attributes.style) {
                    "confirm" -> {
                        bView.background = ContextCompat.getDrawable(context, R.drawable.configurableview_confirm_button)
                        bView.setTextAppearance(R.style.configurableview_confirm_button)
                    }
                    "regular" -> {
                        bView.background = ContextCompat.getDrawable(context, R.drawable.configurableview_regular_button)
                        bView.setTextAppearance(R.style.configurableview_regular_button)
                    }
                }

                if (tapAction != null) {
                    bView.setOnClickListener {
                        // The analytics event fires only for a non-empty value, before the
                        // deep-link activity starts.
                        tapAnalytics?.let { tA ->
                            if (tA.isNotEmpty()) {
                                AnalyticsUtility.trackGenericEvent(tA, context)
                            }
                        }
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("usat://*.news.example/$tapAction"),
                                context,
                                ActivityDeepLink::class.java
                            )
                        )
                    }
                }

                bView
            }
            "text" -> {
                val tView = TextView(context)
                val attributes = additionalInfo as TextViewAttributes

                tView.text = attributes.text

                // Any other value, including "center" or an empty string, centers the text.
                tView.textAlignment = when (attributes.alignment.lowercase()) {
                    "left" -> View.TEXT_ALIGNMENT_VIEW_START
                    "right" -> View.TEXT_ALIGNMENT_VIEW_END
                    else -> View.TEXT_ALIGNMENT_CENTER
                }

                if (attributes.style == "title") {
                    TextViewCompat.setTextAppearance(tView, R.style.configurableview_title)
                    // Set after the text appearance, so this size overrides the one from the
                    // style.
                    tView.textSize = 22f
                } else {
                    TextViewCompat.setTextAppearance(tView, R.style.configurableview_body)
                    tView.textSize = 15f
                }

                if (tapAction != null) {
                    tView.setOnClickListener {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("usat://*.news.example/$tapAction"),
                                context,
                                ActivityDeepLink::class.java
                            )
                        )
                    }
                }

                tView
            }
            "actionText" -> {
                val tView = TextView(context)
                val attributes = additionalInfo as TextViewAttributes
                // Makes the links in the HTML text clickable; this type gets no tapAction
                // listener.
                tView.movementMethod = LinkMovementMethod.getInstance()
                tView.text = Utils.getTextFromHtml(attributes.text, ContextCompat.getColor(context, R.color.standard_link_color))
                tView.setTextColor(ContextCompat.getColor(context, R.color.accent_color))

                tView.textAlignment = when (attributes.alignment.lowercase()) {
                    "left" -> View.TEXT_ALIGNMENT_VIEW_START
                    "right" -> View.TEXT_ALIGNMENT_VIEW_END
                    else -> View.TEXT_ALIGNMENT_CENTER
                }

                if (attributes.style == "title") {
                    TextViewCompat.setTextAppearance(tView, R.style.configurableview_title)
                    tView.textSize = 22f
                } else {
                    TextViewCompat.setTextAppearance(tView, R.style.configurableview_body)
                    tView.textSize = 15f
                }

                tView
            }
            "padding" -> {
                val attributes = additionalInfo as PaddingViewAttributes
                // The height is given in dp and converted to pixels; the width matches the parent.
                val pxHeight = MetricsKtx.dpToPx(context, attributes.height)

                val pView = View(context)
                pView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxHeight)
                pView
            }
            "image" -> {
                val imageView = FlexGlideImageView(context)

                val attributes = additionalInfo as ImageViewAttributes

                imageView.setImageUrl(attributes.imageURL)

                // Both parts of aspectRatio are used: "16/9" gives a width ratio of 16 dp and a
                // height ratio of 9 dp, each converted to pixels.
                val maxHeight = MetricsKtx.dpToPx(context, attributes.aspectRatio.split("/")[1].toIntOrNull() ?: 0)
                val maxWidth = MetricsKtx.dpToPx(context, attributes.aspectRatio.split("/")[0].toIntOrNull() ?: 0)

                imageView.setHeightRatio(maxHeight)
                imageView.setWidthRatio(maxWidth)

                imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                if (tapAction != null) {
                    imageView.setOnClickListener {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("usat://*.news.example/$tapAction"),
                                context,
                                ActivityDeepLink::class.java
                            )
                        )
                    }
                }

                imageView
            }
            else -> View(context)
        }
        return makeNewView
    }

    /**
     * Does nothing when there are no subviews or no view; otherwise the children are added in list
     * order inside a single vertical LinearLayout.
     */
    private fun buildSubviews(view: ViewGroup?) {
        subviews?.let { listSV ->
            view?.context?.let {
                val linearLayout = LinearLayout(it)
                linearLayout.apply {
                    orientation = LinearLayout.VERTICAL
                    // The horizontal padding of 50 is in raw pixels, not dp, so it looks different
                    // on different screen densities.
                    setPadding(50, 0, 50, 0)
                }
                view.addView(linearLayout)

                listSV.forEach { cSV ->
                    linearLayout.addView(cSV.makeView(view.context))
                }
            }
        }
    }

    private fun parseColor(rgbaHex: String): Int {
        // The length of the string decides the format, including the leading "#"; any other
        // length, such as a 5-char "#RGBA", throws.
        return when (rgbaHex.length) {
            7 -> Color.parseColor(rgbaHex)
            4 -> {
                val a = rgbaHex.substring(1)
                // A 3-char value "#RGB" is expanded to 7 chars by doubling each digit, so
                // "#abc" becomes "#aabbcc", the CSS expansion.
                Color.parseColor("#" + a.map { c -> "$c$c" }.joinToString(""))
            }
            9 -> {
                // #RRGGBBAA -> #AARRGGBB
                val a = rgbaHex.substring(7)
                val rGB = rgbaHex.substring(1, 7)
                Color.parseColor("#$a$rGB")
            }
            else -> throw IllegalArgumentException("Unknown color")
        }
    }
}
