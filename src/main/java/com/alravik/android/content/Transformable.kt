/*
 * Contract for models that deserialization calls transform() on; throwing InvalidEntityException
 * makes TransformingDeserializer return null instead of the model.
 */
package com.alravik.android.content

import com.alravik.android.exceptions.InvalidEntityException

interface Transformable {
    /**
     * Transform the model.
     */
    @Throws(InvalidEntityException::class)
    fun transform()

    companion object {
        // Tag shared by the transforming deserializers for their debug logs.
        internal const val LOG_TAG = "Transform"
    }
}
