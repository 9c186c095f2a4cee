/*
 * Wraps Jackson's object-array deserializer so that parsed arrays come back with their null
 * elements removed. The wrapped deserializer reads the whole JSON array first. The nulls in its
 * result are counted, each one's index is logged under Transformable.LOG_TAG, and a shorter copy
 * is built that keeps the array's runtime element type. createContextual contextualizes the
 * wrapped deserializer and wraps it again, so the filtering survives Jackson's per-property setup.
 */
package com.alravik.android.content

import android.util.Log
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.deser.std.ObjectArrayDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.type.ArrayType
import java.util.Arrays

class TransformingArrayDeserializer(defaultDeserializer: JsonDeserializer<*>, private val valueType: ArrayType)
    : StdDeserializer<Any>(Any::class.java), ContextualDeserializer {

    private val defaultDeserializer: ObjectArrayDeserializer

    init {
        // Only an ObjectArrayDeserializer is accepted; any other deserializer fails here with a
        // ClassCastException at construction.
        this.defaultDeserializer = defaultDeserializer as ObjectArrayDeserializer
    }

    override fun deserialize(jp: JsonParser, ctxt: DeserializationContext): Array<Any?>? {
        var result: Array<Any?>? = defaultDeserializer.deserialize(jp, ctxt) as Array<Any?>?
        if (result != null) {
            // Nulls are counted first so that the copy is made only when something was dropped.
            // For example, [a, null, b] gives nonNulls = 2, logs "Dropped element 1", and yields a
            // two-element array. Passing result.javaClass to Arrays.copyOf matters because
            // filterNotNull().toTypedArray() yields an Object[]; the copy restores the original
            // component type, such as String[].
            var nonNulls = 0

            result.forEachIndexed { index, any ->
                if (any != null) {
                    ++nonNulls
                } else {
                    Log.d(Transformable.LOG_TAG, "Dropped element " + index)
                }
            }

            // Edge case: Check if any nulls exist
            if (nonNulls < result.size) {
                // Filter out nulls
                result = Arrays.copyOf(result.filterNotNull().toTypedArray(), nonNulls, result.javaClass)
            }
        }

        // Null when the wrapped deserializer returned null; otherwise either the original array or
        // its filtered copy.
        return result
    }

    @Throws(JsonMappingException::class)
    override fun createContextual(ctxt: DeserializationContext, prop: BeanProperty?): JsonDeserializer<*> {
        // Returning the bare contextual delegate would lose the null filtering, so it is wrapped
        // again along with valueType.
        val d = defaultDeserializer.createContextual(ctxt, prop)
        return TransformingArrayDeserializer(d, valueType)
    }

    companion object {
        private const val serialVersionUID = 7923585097068641765L
    }
}
