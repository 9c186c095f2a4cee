/*
 * Decides whether a winback modal should appear and builds its content from the subscription
 * status reported by SubscriptionManager and the fireFly flags in the app config. Each
 * status-specific builder looks up its own key in the "winback-modal" atoms expressions and falls
 * back to a string resource for any text that is absent. getWinbackViewModel does not check the
 * flags, so the gating lives only in shouldShowWinbackPrompt, and each function reads the status
 * again on its own. launchSubscriptionFix sends the user either into the in-app subscription
 * selection or to the Play Store subscriptions page.
 */
package com.alravik.android.news.features.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alravik.android.configuration.impl.AtomsExpression
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.FrontTwoButtonModalView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.subscriptions.SubscriptionManager
import kotlin.jvm.JvmStatic

class WinbackUtils {
    companion object {
        /**
         * These values are the keys looked up in the "winback-modal" expressions map, one per
         * status builder.
         */
        const val EXPIRED = "expired"
        const val HOLD = "hold"
        const val CANCELED = "canceled"
        const val GRACE = "grace"

        @JvmStatic
        fun shouldShowWinbackPrompt(context: Context): Boolean {
            // The result stays false unless every nested check passes, so a disabled master flag
            // or a null status both yield false.
            var showWinbackModal = false
            val fireFlyConfig = ApplicationConfiguration.getAppConfig(context).fireFlyConfig
            if (fireFlyConfig.winbackPromptsEnabled) {
                val subscriptionStatus = SubscriptionManager.getSubscriptionStatus()
                if (subscriptionStatus != null) {
                    // && binds tighter than ||, so grace and cancelled always qualify, while
                    // expired qualifies only without access and on-hold only with
                    // winbackOnHoldPromptEnabled. For example, EXPIRED with hasAccess true gives
                    // false.
                    if (subscriptionStatus == SubscriptionStatus.IN_GRACE_PERIOD ||
                        subscriptionStatus == SubscriptionStatus.CANCELLED ||
                        subscriptionStatus == SubscriptionStatus.EXPIRED && !SubscriptionManager.hasAccess(
                            context
                        ) ||
                        subscriptionStatus == SubscriptionStatus.ON_HOLD && fireFlyConfig.winbackOnHoldPromptEnabled
                    ) {
                        showWinbackModal = true
                    }
                }
            }
            return showWinbackModal
        }

        /**
         * Tests the same expired-without-access case as the prompt check, also behind the master
         * flag, but ignores the grace, cancelled and on-hold statuses.
         */
        @JvmStatic
        fun isVoluntaryCancelWinbackState(context: Context): Boolean = ApplicationConfiguration.getAppConfig(context).fireFlyConfig.winbackPromptsEnabled &&
                SubscriptionManager.getSubscriptionStatus() == SubscriptionStatus.EXPIRED &&
                !SubscriptionManager.hasAccess(context)

        /**
         * Swaps the caller's entry point for "winback" only in the expired-without-access state,
         * so "home" becomes "winback" there and passes through unchanged otherwise.
         */
        @JvmStatic
        fun winbackAdjustedEntryPoint(context: Context, entryPoint: String): String = if (isVoluntaryCancelWinbackState(context)) "winback" else entryPoint

        @JvmStatic
        fun getWinbackViewModel(context: Context): FrontTwoButtonModalView.ViewModel? {
            // A missing "winback-modal" entry or missing expressions leaves this null, and each
            // builder then uses only string resources.
            val winbackModalConfiguration = AtomsConfiguration.getAtomsConfig(context)["winback-modal"]
            val expressions = winbackModalConfiguration?.expressions
            // Any other status, including null, produces no view model.
            return when (SubscriptionManager.getSubscriptionStatus()) {
                SubscriptionStatus.IN_GRACE_PERIOD -> getGracePeriodViewModel(context, expressions)
                SubscriptionStatus.ON_HOLD -> getOnHoldViewModel(context, expressions)
                SubscriptionStatus.CANCELLED -> getCanceledViewModel(context, expressions)
                SubscriptionStatus.EXPIRED -> getExpiredViewModel(context, expressions)
                else -> null
            }
        }

        @JvmStatic
        fun launchSubscriptionFix(activity: Activity, newSubscription: Boolean) {
            // True opens the subscription selection preview with the "winback" entry point, and
            // false opens the Play Store subscriptions page with an ACTION_VIEW intent.
            if (newSubscription) {
                ActivitySubscriptionSelection.showPreview(activity,
                    null, false, "winback", false)
            } else {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                    )
                )
            }
        }

        @JvmStatic
        fun getExpiredViewModel(context: Context, expressions: Map<String, AtomsExpression>?): FrontTwoButtonModalView.ViewModel {
            // Header, body and both button texts each fall back separately, so a spec may override
            // only some of them.
            val expiredSpec = expressions?.get(EXPIRED)
            // Unlike the grace and on-hold builders, this one passes two extra trailing flags,
            // false and true, while the cancelled builder passes one.
            return FrontTwoButtonModalView.ViewModel(
                expiredSpec?.header ?: context.getString(R.string.winback_cancelation_expired_header),
                expiredSpec?.body ?: context.getString(R.string.winback_cancelation_expired_body),
                expiredSpec?.positiveButton ?: context.getString(R.string.winback_cancelation_expired_positive_button_text),
                expiredSpec?.negativeButton ?: context.getString(R.string.winback_cancelation_expired_negative_button_text),
                "winback",
                "module_updatepayment",
                "module_dismiss",
                false,
                true
            )
        }

        @JvmStatic
        fun getCanceledViewModel(context: Context, expressions: Map<String, AtomsExpression>?): FrontTwoButtonModalView.ViewModel {
            val canceledSpec = expressions?.get(CANCELED)
            // The "module_updatepayment" and "module_dismiss" values are shared with every other
            // builder, together with the "winback" value.
            return FrontTwoButtonModalView.ViewModel(
                canceledSpec?.header ?: context.getString(R.string.winback_canceled_header),
                canceledSpec?.body ?: context.getString(R.string.winback_canceled_body),
                canceledSpec?.positiveButton ?: context.getString(R.string.winback_cancel_positive_button_text),
                canceledSpec?.negativeButton ?: context.getString(R.string.winback_cancel_negative_button_text),
                "winback",
                "module_updatepayment",
                "module_dismiss",
                true
            )
        }

        @JvmStatic
        fun getGracePeriodViewModel(context: Context, expressions: Map<String, AtomsExpression>?): FrontTwoButtonModalView.ViewModel {
            val graceSpec = expressions?.get(GRACE)
            // Grace and on-hold use the same positive and negative button resources and differ
            // only in header and body.
            return FrontTwoButtonModalView.ViewModel(
                graceSpec?.header ?: context.getString(R.string.winback_grace_period_header),
                graceSpec?.body ?: context.getString(R.string.winback_grace_period_body),
                graceSpec?.positiveButton ?: context.getString(R.string.winback_positive_button_text),
                graceSpec?.negativeButton ?: context.getString(R.string.winback_negative_button_text),
                "winback",
                "module_updatepayment",
                "module_dismiss"
            )
        }

        @JvmStatic
        fun getOnHoldViewModel(context: Context, expressions: Map<String, AtomsExpression>?): FrontTwoButtonModalView.ViewModel {
            val onHoldSpec = expressions?.get(HOLD)
            // Without overrides, on-hold text comes from the winback_expired_* resources, not the
            // winback_cancelation_expired_* set used by the expired builder.
            return FrontTwoButtonModalView.ViewModel(
                onHoldSpec?.header ?: context.getString(R.string.winback_expired_header),
                onHoldSpec?.body ?: context.getString(R.string.winback_expired_body),
                onHoldSpec?.positiveButton ?: context.getString(R.string.winback_positive_button_text),
                onHoldSpec?.negativeButton ?: context.getString(R.string.winback_negative_button_text),
                "winback",
                "module_updatepayment",
                "module_dismiss"
            )
        }
    }


}
