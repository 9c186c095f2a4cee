/*
 * Turns a JSON stream into settings-tree objects using the shared object mapper from Parser; parse
 * and mapping failures reach the caller as the declared exceptions.
 */
package com.alravik.android.news.features.settings

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException
import com.alravik.android.content.Parser
import java.io.IOException
import java.io.InputStream

object Settings {
    // parse deserialized preferences structure, either full menu as a list of categories
    // or a single subgroup category
    @JvmStatic
    @Throws(IOException::class, JsonParseException::class, JsonMappingException::class)
    fun parsePreferenceStructure(stream: InputStream): PreferenceScreen {
        return Parser.getObjectMapper().readValue(stream, PreferenceScreen::class.java)
    }

    @JvmStatic
    @Throws(IOException::class, JsonParseException::class, JsonMappingException::class)
    fun parsePreferenceElement(stream: InputStream): PreferenceElement {
        // Returns whichever subclass the "type" property selects, so a single node can be parsed
        // without a surrounding screen.
        return Parser.getObjectMapper().readValue(stream, PreferenceElement::class.java)
    }
}
