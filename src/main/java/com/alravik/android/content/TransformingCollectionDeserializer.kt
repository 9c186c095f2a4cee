/*
 * Wraps Jackson's CollectionDeserializer so that parsed collections come back with their null
 * elements removed in place. The wrapped deserializer builds the full collection. A single
 * iterator pass then removes each null and logs its position under Transformable.LOG_TAG.
 * createContextual rewraps the contextualized delegate so the filtering applies to every property
 * it is used for.
 */
package com.alravik.android.content

import android.util.Log
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.deser.std.CollectionDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

class TransformingCollectionDeserializer(private val defaultDeserializer: CollectionDeserializer)
    : StdDeserializer<Any>(Any::class.java), ContextualDeserializer {

    override fun deserialize(jp: JsonParser, ctxt: DeserializationContext): Collection<Any?>? {
        val result = defaultDeserializer.deserialize(jp, ctxt)
        if (result != null) {
            // Removal goes through Iterator.remove, so the collection the delegate builds must
            // support it.
            val iterator = result.iterator()
            var index = 0
            while (iterator.hasNext()) {
                // index counts positions in the parsed input, not in the shrinking collection. For
                // [a, null, null], the log shows 1 and 2.
                if (iterator.next() == null) {
                    iterator.remove()

                    Log.d(Transformable.LOG_TAG, "Dropped element $index")
                }

                index++
            }
        }

        return result
    }

    @Throws(JsonMappingException::class)
    override fun createContextual(ctxt: DeserializationContext, prop: BeanProperty?): JsonDeserializer<*> {
        // Rewrapping keeps the null removal in place after Jackson specializes the delegate for a
        // property.
        val d = defaultDeserializer.createContextual(ctxt, prop)
        return TransformingCollectionDeserializer(d)
    }

    companion object {
        private const val serialVersionUID = 7923585097068641765L
    }
}
