package com.alravik.android.news.features.configuration.entities

import android.content.Context
import android.util.Log
import com.alravik.android.configuration.ILocalPropertiesConfiguration
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.impl.LocalPropertiesConfigurationImpl
import java.io.Serializable

/**
 * Base for the local properties configuration (the local publications); the companion holds the
 * single instance shared by the whole process, as set by the config loader.
 */
abstract class LocalPropertiesConfiguration : Serializable, ILocalPropertiesConfiguration {

    companion object {
        private const val serialVersionUID = 2739269169850890417L

        /**
         * Null until a load or set succeeds. Setting null makes the next getLocalPropsConfig load
         * again.
         */
        private var localPropsConfiguration: LocalPropertiesConfiguration? = null

        @JvmStatic
        fun getFileName(context: Context): String {
            return "/local_properties_config.js"
        }

        @JvmStatic
        fun setLocalPropsConfig(config: LocalPropertiesConfiguration?) {
            localPropsConfiguration = config
        }

        @JvmStatic
        fun isConfigLoaded(): Boolean = localPropsConfiguration != null

        /**
         * Returns the loaded configuration. If none is loaded yet, it is read from the stored copy,
         * else from the bundled file; if both fail, an empty configuration is returned and not kept.
         */
        @JvmStatic
        fun getLocalPropsConfig(context: Context): LocalPropertiesConfiguration {
            if (localPropsConfiguration == null) {
                Log.d("LocalPropsConfig", "LocalPropertiesConfiguration is null, reloading")
                val data: Map<String, *>? = ContentRetriever.getUntyped(context, getFileName(context), R.raw.local_properties_config)
                try {
                    // A null result stores nothing, so the next call tries to load again.
                    if (data != null) {
                        setLocalPropsConfig(LocalPropertiesConfigurationImpl().transform(data))
                    }
                } catch (ex: InvalidEntityException) {
                    // A malformed file is only logged. The empty fallback below is returned, and
                    // the next call retries.
                    ex.printStackTrace()
                }
            }

            // The fallback is a new object on each call and is never stored.
            return localPropsConfiguration ?: LocalPropertiesConfigurationImpl()
        }
    }
}
