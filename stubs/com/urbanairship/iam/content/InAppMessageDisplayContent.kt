// Stand-in for the Airship SDK's automation module (not served by the registry): what an in-app
// message shows, one class per display type.
package com.urbanairship.iam.content

import com.urbanairship.json.JsonSerializable
import com.urbanairship.json.JsonValue

/** A text of an in-app message. */
class TextInfo(val text: String?)

/** A message laid out with a body text (modal, banner and fullscreen messages). */
class TextLayout(val body: TextInfo?)

/** A message that shows a web page. */
class HTML(val url: String)

sealed class InAppMessageDisplayContent : JsonSerializable {
    class ModalContent(val modal: TextLayout) : InAppMessageDisplayContent() {
        override fun toJsonValue(): JsonValue = JsonValue.wrap(mapOf("modal" to mapOf("body" to modal.body?.text)))
    }

    class BannerContent(val banner: TextLayout) : InAppMessageDisplayContent() {
        override fun toJsonValue(): JsonValue = JsonValue.wrap(mapOf("banner" to mapOf("body" to banner.body?.text)))
    }

    class FullscreenContent(val fullscreen: TextLayout) : InAppMessageDisplayContent() {
        override fun toJsonValue(): JsonValue =
            JsonValue.wrap(mapOf("fullscreen" to mapOf("body" to fullscreen.body?.text)))
    }

    class HTMLContent(val html: HTML) : InAppMessageDisplayContent() {
        override fun toJsonValue(): JsonValue = JsonValue.wrap(mapOf("html" to mapOf("url" to html.url)))
    }

    class CustomContent(private val custom: JsonValue) : InAppMessageDisplayContent() {
        override fun toJsonValue(): JsonValue = custom
    }

    class AirshipLayoutContent(private val layout: JsonValue) : InAppMessageDisplayContent() {
        override fun toJsonValue(): JsonValue = layout
    }
}
