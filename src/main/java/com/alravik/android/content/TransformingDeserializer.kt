/*
 * Wraps another deserializer so that a parsed Transformable gets its transform() call straight
 * after parsing. An InvalidEntityException from transform() is logged with the class name, and the
 * value becomes null instead of failing the whole parse. Values that are not Transformable pass
 * through untouched. resolve is forwarded to the wrapped deserializer.
 */
package com.alravik.android.content

import android.util.Log
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.alravik.android.exceptions.InvalidEntityException

class TransformingDeserializer(private val defaultDeserializer: JsonDeserializer<*>)
    : StdDeserializer<Any>(Any::class.java), ResolvableDeserializer {

    override fun deserialize(jp: JsonParser, ctxt: DeserializationContext): Any? {
        // The delegate does the actual parsing; this class only post-processes its result.
        var dataStructure: Any? = defaultDeserializer.deserialize(jp, ctxt) as Any
        try {
            if (dataStructure is Transformable) {
                dataStructure.transform()
            }
        } catch (e: InvalidEntityException) {
            Log.d(Transformable.LOG_TAG, "${dataStructure!!.javaClass.simpleName}: $e")
            // A rejected entity becomes null, so parsing of the surrounding document can continue.
            dataStructure = null
        }

        return dataStructure
    }

    /**
     * Jackson calls resolve before use. Forwarding it lets the wrapped deserializer finish its own
     * setup, and it must implement ResolvableDeserializer or the cast throws.
     */
    @Throws(JsonMappingException::class)
    override fun resolve(ctxt: DeserializationContext) {
        (defaultDeserializer as ResolvableDeserializer).resolve(ctxt)
    }

    companion object {
        private const val serialVersionUID = 7923585097068641765L
    }
}
