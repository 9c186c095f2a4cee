/*
 * Turns a targeting template's attribute map into an embedded web item for a news list. transform
 * copies typed map values into fields, postProcess fills brace placeholders in the tap URL from
 * the app's targeting template values, and build packs the result into a NewsListOembedItem. They
 * must run in that order, since each step reads what the previous one wrote.
 */
package com.alravik.android.news.features.base.targeting.templates

import android.content.Context

import com.alravik.android.configuration.targeted_config.Template
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.news.PhoneSectionNewsListViewModel
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.base.targeting.TransformUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities

import tv.melsadex.sdk.utils.ViewUtils

class WebView(val id: String, val context: Context?) : Template.Attributes {

    var height: Double = 0.0
    private var assetID: String = ""
    private var elevatedBorder = false
    private var allowHtmlInteraction = false
    private var customTabEnabled = false
    private var ratio: Double = 1.0
    /**
     * Defaults to 16 dp converted to pixels, or a bare 16 when there is no context.
     */
    var padding = context?.let { ViewUtils.dpToPx(it, 16) } ?: 16
    var url = ""
    private var originalUrl = ""
    private var tapDeeplink = ""
    private var htmlUrl = "";

    override fun transform(input: Map<String, Any?>): Template.Attributes {
        TransformUtil.transform({
            // Padding arrives as an Int in dp and becomes pixels only when a context exists.
            it["padding"]?.let { padding = context?.let { c -> ViewUtils.dpToPx(c, (it as Int)) } ?: (it as Int) }
            it["height"]?.let { height = tryConvertNumber(it) }
            it["assetID"]?.let { assetID = it as String }
            it["tapURL"]?.let { url = it as String }
            it["htmlUrl"]?.let { htmlUrl = it as String }
            it["tapDeeplink"]?.let { tapDeeplink = it as String }
            it["ratio"]?.let { ratio = tryConvertNumber(it) }
            it["allowHtmlUserInteraction"]?.let { allowHtmlInteraction = it as Boolean }
            it["border"]?.let { elevatedBorder = (it as String).equals("elevated", true) }
            it["customTabEnabled"]?.let { customTabEnabled = it as Boolean }
            // Runs on every transform, so the unreplaced tap URL is kept for postProcess even
            // after url is rewritten.
            originalUrl = url
        }, input, this::class.java.simpleName)
        return this
    }

    override fun postProcess(): Boolean {
        return try {
            context?.let {
                url = replaceUrl(originalUrl, ApplicationConfiguration.getAppConfig(context).targetingTemplates)
            }
           // Gives false only when there is no context and the original URL matches the braced
           // pattern; any exception, such as a null template value, also gives false.
           !(context == null && "/(\\{.*?\\})/".toRegex().containsMatchIn(originalUrl))
        } catch (e: Exception) {
            false
        }

    }

    override fun build(): NewsListViewModel.NewsListItem {
        val view = url;
        var newView = view
        if(tapDeeplink.isNotEmpty() && context != null) {
            newView = "${ApplicationConfiguration.getAppConfig(context).targetingTemplates["brand_folder"]}:///${tapDeeplink}"
        }
        // Height is scaled by ratio and truncated, so 250.0 times 1.5 gives 375.
        return SectionNewsListViewModel.NewsListOembedItem(
            viewType = PhoneSectionNewsListViewModel.ViewTypes.VIEW_TYPE_OEMBED,
            id = id,
            contentId = assetID,
            deeplinkUrl = newView,
            oembedHeight = (height * ratio).toInt(),
            padding = padding,
            isDeepLink = tapDeeplink.isNotEmpty() || DeepLinkUtilities.isInternalDeepLink(context, newView),
            htmlUrl = htmlUrl,
            allowHtmlInteraction = allowHtmlInteraction,
            elevatedBorder = elevatedBorder,
            customTabEnabled = customTabEnabled
        )
    }

    /**
     * Numbers may arrive as Double or Int; any other type throws ClassCastException from the
     * fallback cast.
     */
    private fun tryConvertNumber(number: Any): Double {
        return try {
            number as Double
        } catch (e: Exception) {
            (number as Int).toDouble()
        }
    }

    private fun replaceUrl(url: String, templateMap: Map<String, String?>): String {
        var newUrl = url
        templateMap.forEach {
            if (newUrl.contains("{${it.key}}")) {
                newUrl = newUrl.replace("{${it.key}}", it.value!!)
            }
        }
        return  newUrl
    }
}
