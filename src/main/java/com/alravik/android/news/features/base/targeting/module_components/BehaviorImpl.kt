/*
 * Turns a configuration map into a list of qualifier checks. Each recognised key that is present
 * appends one anonymous Behavior.Qualifier, which closes over that key's raw value. qualifies
 * later runs them against app state: ad-free support flags, SubscriptionManager and
 * PreferencesManager counters. Repeated transform calls on one instance append to the same list,
 * so qualifiers accumulate.
 */
package com.alravik.android.news.features.base.targeting.module_components

import android.content.Context
import com.alravik.android.configuration.targeted_config.Behavior
import com.alravik.android.news.features.base.targeting.TransformUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.utils.supports
import com.alravik.android.subscriptions.SubscriptionManager

class BehaviorImpl : Behavior {
    var qualifiers: MutableList<Behavior.Qualifier> = ArrayList()

    override fun qualifies(context: Context): Boolean {
        // all() over an empty list is true, so a behavior map with none of these keys qualifies
        // every user.
        return qualifiers.all { qualifier ->
            qualifier.qualifies(context) }
    }

    override fun transform(input: Map<String, *>): Behavior {
        TransformUtil.transform({ data: Map<String, Any?> ->
            data["adFreeMode"]?.let { qualifiers.add(object: Behavior.Qualifier {
                // Matches when the configured flag equals whether the "notAdFree" capability is
                // absent; for example, true qualifies only while supports("notAdFree") is false.
                override fun qualifies(context: Context) = it as Boolean == !supports("notAdFree")
            } ) }

            data["subscribed"]?.let { qualifiers.add(object: Behavior.Qualifier {
                override fun qualifies(context: Context): Boolean {
                    val subscribed = it as Boolean
                    return when {
                        // A non-null testSubscribed wins over the real subscription state.
                        testSubscribed != null -> subscribed == testSubscribed
                        SubscriptionManager.isAccessControlActive() ->
                            subscribed == SubscriptionManager.hasSubscriptionAccess(context)
                        else -> false
                    }
                }
            })  }

            /* A user must see the primary toast in order to see the secondary toast.
             * The secondary toast has a view limit and reminder limit. */
            data["secondCadence"]?.let { qualifiers.add(object: Behavior.Qualifier {
                override fun qualifies(context: Context): Boolean {
                    val toastConfig = CapabilityImpl.testCadenceConfig ?: ApplicationConfiguration.getAppConfig(context).adFreePromptConfig.secondaryAdFreeToastConfig
                    val hasViewedPrimaryToast: Boolean = PreferencesManager.isPrimaryAdFreeToastComplete(context)
                    val contentModuleToastCount: Int = PreferencesManager.getSecondaryAdFreeToastCount(context)
                    // Both counts only count while the primary toast is complete; for example,
                    // with toastViewLimit 3 and a count of 2 this is true, and at 3 it is false.
                    val hasSeenContentModuleToast = if (hasViewedPrimaryToast) contentModuleToastCount < toastConfig.toastViewLimit else false
                    val remindMeLaterCount: Int = PreferencesManager.getSecondaryAdFreeToastDismissalCount(context)
                    val hasReachedReminderLimit = if (hasViewedPrimaryToast) remindMeLaterCount < toastConfig.toastDismissalCount else false

                    // The configured value is compared with the combined result, so false targets
                    // users who are out of the secondary-toast window.
                    return it == (hasSeenContentModuleToast && hasReachedReminderLimit)
                }
            } ) }

            data["recentSubscriptionCancellation"]?.let { qualifiers.add(object: Behavior.Qualifier {
                override fun qualifies(context: Context): Boolean {
                    // The configured value is never read; the key's presence alone adds a check
                    // that needs all three conditions true.
                    val adFreeToastOptionDiscontinued = supports("notAdFree")
                    val isRetargetableCancellation: Boolean = PreferencesManager.getAdFreeUserSubscription(context)
                    val isEligibleForRetarget: Boolean = SubscriptionManager.isEligibleForRetarget(context)
                    return adFreeToastOptionDiscontinued && isRetargetableCancellation && isEligibleForRetarget
                }
            } ) }
        }, input, this::class.java.simpleName)

        return this
    }

    companion object {
        // Overrides the subscription check when set
        var testSubscribed: Boolean? = null
    }
}
