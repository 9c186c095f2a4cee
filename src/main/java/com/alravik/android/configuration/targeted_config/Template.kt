/*
 * Describes a content template parsed from a map that builds a news list item and can be
 * post-processed. The top level reads a "type" key, whose listed values are webview and
 * configurable, and an "attributes" key holding a nested Attributes, which also builds and
 * post-processes. ConfigurableView adds two Android steps: makeView creates a View from a Context,
 * and onBind fills an existing item view. The constants are the map keys and enumerated values
 * that parsers read.
 */
package com.alravik.android.configuration.targeted_config

import android.content.Context
import android.view.View

import com.alravik.android.content.PostProcessable
import com.alravik.android.content.Transformer

interface Template: Builder, Transformer<Map<String, *>, Template>, PostProcessable {
    interface Types {
        companion object {
            const val WEBVIEW = "webview"
            const val CONFIGURABLE = "configurable"
        }
    }

    /**
     * Its keys cover layout (alignment, padding, height, aspectRatio), content (title, text,
     * imageURL, subviews) and taps (tapAction, tapAnalytics, confirm). ALIGNMENT and STYLE come
     * with listed values.
     */
    interface ConfigurableView : Template.Attributes {
        fun makeView(context: Context): View
        fun onBind(itemView: View)

        companion object {
            const val TYPE = "type"
            const val TITLE = "title"
            const val ALIGNMENT = "alignment"
            const val LEFT = "left"
            const val RIGHT = "right"
            const val CENTER = "center"
            const val BACKGROUND_COLOR = "backgroundColor"
            const val IMAGE_URL = "imageURL"
            const val STYLE = "style"
            const val REGULAR = "regular"
            const val PLAIN = "plain"
            const val SUBVIEWS = "subviews"
            const val IMAGE = "image"
            const val TEXT = "text"
            const val ACTION_TEXT = "actionText"
            const val TAP_ACTION = "tapAction"
            const val BUTTON = "button"
            const val ASPECT_RATIO = "aspectRatio"
            const val ADDITIONAL_INFO = "additionalInfo"
            const val PADDING = "padding"
            const val HEIGHT = "height"
            const val TAP_ANALYTICS = "tapAnalytics"
            const val CONFIRM = "confirm"
        }
    }

    /**
     * These keys cover tap targets, HTML content and sizing; PADDING and HEIGHT use the same
     * strings as ConfigurableView's keys.
     */
    interface Attributes : Builder, Transformer<Map<String, *>, Template.Attributes>, PostProcessable {
        companion object {
            const val TAP_URL = "tapURL"
            const val TAP_DEEPLINK = "tapDeeplink"
            const val HTML_URL = "htmlUrl"
            const val BORDER = "border"
            const val ALLOW_HTML_USER_INTERACTION = "allowHtmlUserInteraction"
            const val CUSTOM_TAB_ENABLED = "customTabEnabled"
            const val ASSETID = "assetID"
            const val RATIO = "ratio"
            const val PADDING = "padding"
            const val HEIGHT = "height"
        }
    }

    companion object {
        const val TYPE = "type"
        const val ATTRIBUTES = "attributes"
    }
}
