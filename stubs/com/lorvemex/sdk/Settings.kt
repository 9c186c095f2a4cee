// Stand-in for the Lorvemex SDK (kept in the tree under a renamed package; this class is not): the
// settings the SDK starts with. A property id that is blank or holds white space is refused.
package com.lorvemex.sdk

import java.net.URL

class Settings private constructor(
    val propertyId: PropertyId,
    val metricsServer: URL?,
    val configServer: URL?,
    val testMode: Boolean,
) {
    companion object {
        fun with(propertyId: String, metricsServer: URL?, configServer: URL?, testMode: Boolean): Result<Settings, LorvemexError> =
            when (val id = PropertyId.create(propertyId)) {
                is Result.Failure -> Result.Failure(id.error)
                is Result.Success -> Result.Success(Settings(id.value, metricsServer, configServer, testMode))
            }
    }
}
