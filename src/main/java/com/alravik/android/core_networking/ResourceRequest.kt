/*
 * Reads JSON from a stream into an instance of the requested class using the shared mapper from
 * Parser. Parse, mapping and read errors are logged and produce a null return. A successful read
 * that yields null instead throws InvalidEntityException to the caller.
 */
package com.alravik.android.core_networking

import android.util.Log
import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.alravik.android.content.Parser
import com.alravik.android.exceptions.InvalidEntityException
import java.io.IOException
import java.io.InputStream

class ResourceRequest<T> {
    fun load(inputStream: InputStream?, type: Class<out T>): T? {
        val objectMapper: ObjectMapper = Parser.getObjectMapper()
        try {
            val t: T = objectMapper.readValue(inputStream, type)
            // A JSON null literal deserializes to null, which lands in the throwing branch.
            if (t != null) {
                return t
            } else {
                throw (InvalidEntityException("Unrecoverable transform error deserializing " + type.simpleName)
                        )
            }
        } catch (e: JsonParseException) {
            Log.e(LOG_TAG, "Could not parse JSON while trying to load")
            e.printStackTrace()
        } catch (e: JsonMappingException) {
            Log.e(LOG_TAG, "Incorrect JSON mappings")
            e.printStackTrace()
        } catch (e: IOException) {
            Log.e(LOG_TAG, "Resource could not be read")
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private const val LOG_TAG = "ResourceRequest"
    }
}
