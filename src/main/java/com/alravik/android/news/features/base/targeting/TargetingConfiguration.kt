/*
 * Holds one process-wide TargetingConfiguration in the companion, built lazily on first request by
 * fetching the targeting_config JSON through ContentRetriever and parsing it with
 * TargetingConfigurationImpl. Callers go through getTargetingConfig, which fills the cache when
 * empty and post-processes it before returning. setTargetingConfig can replace or clear the cache,
 * and clearing it forces the next call to reload. Subclasses supply mapInlineModules, which
 * inserts targeted items into a news list.
 */
package com.alravik.android.news.features.base.targeting

import android.content.Context
import android.util.Log
import com.alravik.android.content.PostProcessable
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.NewsListViewModel
import java.io.Serializable

abstract class TargetingConfiguration : Serializable, PostProcessable {
    /**
     * Implementations insert items into request.listItems and report the indexes they used in the
     * response.
     */
    abstract fun mapInlineModules(context: Context, request: IncludeInlinesRequest): IncludeInlinesResponse

    class IncludeInlinesRequest {
        lateinit var listItems: MutableList<NewsListViewModel.NewsListItem>
        lateinit var module: NavModule
    }
    class IncludeInlinesResponse {
        lateinit var positions: List<Int>
        lateinit var listItems: MutableList<NewsListViewModel.NewsListItem>
    }

    companion object {
        /**
         * Set to retrieve serializable
         */
        @JvmStatic val serialVersionUID = 5539269169850890571L
        @JvmStatic val version = 1.1
        @JvmStatic var remoteConfigLoaded = false
        @JvmStatic var targetingConfiguration: TargetingConfiguration? = null

        @JvmStatic
        fun getFileName(context: Context): String {
            return "/targeting_config.json"
        }

        @JvmStatic
        fun setTargetingConfig(config: TargetingConfiguration?) {
            targetingConfiguration = config
        }

        @JvmStatic
        @JvmOverloads
        fun getTargetingConfig(context: Context, postProcess: Boolean = true): TargetingConfiguration? {
            // A missing or unparseable file leaves the cache null, so null is returned and the
            // load is tried again on the next call.
            if (targetingConfiguration == null) {
                Log.d("TargetingConfiguration","TargetingConfiguration is null, reloading")
                val data: Map<String, *>? = ContentRetriever.getUntyped(context, getFileName(context), R.raw.targeting_config)
                try {
                    if (data != null) {
                        setTargetingConfig(TargetingConfigurationImpl(context).transform(data))
                    }
                } catch (ex: InvalidEntityException) {
                    ex.printStackTrace()
                }
            }

            if (postProcess)
                // This runs on every call by default; TargetingConfigurationImpl keeps a flag so
                // only its first run does any work.
                targetingConfiguration?.postProcess()

            return targetingConfiguration
        }

        @JvmStatic
        fun isRemoteConfigLoaded(): Boolean {
            return remoteConfigLoaded
        }
    }


}
