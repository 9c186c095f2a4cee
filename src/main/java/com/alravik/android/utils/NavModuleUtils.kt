/*
 * Derives per-device feed suffixes and an analytics Classification from NavModule entries.
 */
package com.alravik.android.utils

import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Classification

object NavModuleUtils {

    @JvmStatic
    fun getModuleId(isTablet: Boolean, module: NavModule) = if (isTablet) {
        module.feedUrlSuffixTablet
    } else {
        module.feedUrlSuffixPhone
    }

    @JvmStatic
    fun getCategory(navModule: NavModule?) = navModule?.let {
        val sectionName = if (it.parent != null) {
            it.parent!!.analyticsTrackingName
        } else {
            it.analyticsTrackingName
        }

        val subsectionName = it.analyticsTrackingName
        object : Classification {
            /**
             * The !! throws when a getter is called, not when the object is built.
             */
            override fun getSection() = sectionName!!
            override fun getSubsection() = subsectionName!!
            override fun getTopic() = ""
            override fun getSubtopic() = ""
            override fun getDisplayName() = ""
            override fun getAwsPath() = ""
            override fun getAwsPathFront() = ""
            override fun getSstsPath() = ""
        }
    }
}
