// Stand-in for the Lorvemex SDK (kept in the tree under a renamed package; this class is not): the
// publisher property the SDK runs for, a non-blank id without white space.
package com.lorvemex.sdk

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class PropertyId private constructor(val value: String) {
    companion object {
        fun create(value: String): Result<PropertyId, LorvemexError> =
            if (value.isBlank() || value.any { it.isWhitespace() }) {
                Result.Failure(LorvemexError.PropertyIdInvalidFormat(value))
            } else {
                Result.Success(PropertyId(value))
            }
    }
}
