/*
 * Checks one named device or user capability against the configured "enabled" flag. transform
 * fills name, isCapable and subType from a raw map. canPerform maps name to a live check through
 * supports, SubscriptionManager or the toast counters in PreferencesManager. transformList builds
 * one instance per map in a list.
 */
package com.alravik.android.news.features.base.targeting.module_components

import android.content.Context
import com.alravik.android.configuration.entities.AdFreeToastConfig
import com.alravik.android.configuration.targeted_config.Audience
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.utils.supports
import com.alravik.android.subscriptions.SubscriptionManager

class CapabilityImpl : Audience.Segments.Capability {
    var isCapable: Boolean = false
    var name: String = ""
    var subType: String = ""

    override fun canPerform(context: Context): Boolean {
        // Unrecognised names produce false rather than throwing.
        val result = when(name) {
            "adFreeSupported" -> supports("Device capable of subscribing to Ad-Free")
            "subscribed" -> context?.let { SubscriptionManager.hasSubscriptionAccess(it) } ?: true
            "adFreeMode" -> !supports("notAdFree") && supports("Device capable of subscribing to Ad-Free")
            "arSupported" -> supports("AR")
            /* A user must see the primary toast in order to see the secondary toast.
             * The secondary toast has a view limit and reminder limit. */
            "secondCadence" -> {
                val toastConfig = testCadenceConfig ?: ApplicationConfiguration.getAppConfig(context).adFreePromptConfig.secondaryAdFreeToastConfig
                val hasViewedPrimaryToast: Boolean = PreferencesManager.isPrimaryAdFreeToastComplete(context)
                val contentModuleToastCount: Int = PreferencesManager.getSecondaryAdFreeToastCount(context)
                // The primary toast must be complete first; for example, with toastViewLimit 2,
                // toastDismissalCount 1 and counts 1 and 0, both flags are true.
                val hasSeenContentModuleToast = if (hasViewedPrimaryToast) contentModuleToastCount < toastConfig.toastViewLimit else false
                val remindMeLaterCount: Int = PreferencesManager.getSecondaryAdFreeToastDismissalCount(context)
                val hasReachedReminderLimit = if (hasViewedPrimaryToast) remindMeLaterCount < toastConfig.toastDismissalCount else false

                hasSeenContentModuleToast && hasReachedReminderLimit
            }
            else -> false
        }
        // Parsed as (true == isCapable) == result, so this returns true when the live result
        // equals isCapable; for example, enabled false with result false gives true.
        return true == isCapable == result
    }

    override fun transform(input: Map<String, *>): Audience.Segments.Capability {
        // Missing keys leave the defaults: not capable, and an empty name that falls to the else
        // branch.
        input["enabled"]?.let { isCapable = it as Boolean }
        input["name"]?.let { name = it as String }
        input["subscriptionType"]?.let { subType = it as String }
        return this
    }

    companion object {
        // Overrides the app's second cadence toast config when set
        var testCadenceConfig: AdFreeToastConfig? = null
        /**
         * Every element must be a map, otherwise the cast throws.
         */
        fun transformList(data: List<Any?>): List<Audience.Segments.Capability> =
            data.map { CapabilityImpl().transform(it as Map<String,Any>) }.toMutableList()
    }
}
