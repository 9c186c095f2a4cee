/*
 * Reads the "abandon-dialog" module from the atoms configuration. getCadence takes its cadenceDay,
 * and showAbandonDialog builds a two-button alert from its "default" expression texts. Each button
 * tracks its own analytics event, and only the positive button calls back into the handler.
 * Showing the dialog also logs a display event and a promotion impression.
 */
package com.alravik.android.news.features.subscription_selection

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.alravik.android.configuration.impl.AtomsExpression
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.utils.SubscriptionMessagingHelper

class CartAbandonmentHelper {

    interface CartAbandonmentHandler {
        fun onSubscribeFromAbandonment()
    }

    companion object {
        fun getCadence(context: Context): Int {
            val atomsConfig = AtomsConfiguration.getAtomsConfig(context)
            // The nullable cast lets a missing key pass as null, but a value of another type still
            // throws ClassCastException.
            val module = atomsConfig["abandon-dialog"] as AtomsModule?
            val cadence = module?.cadenceDay
            // Falls back to the resource integer when either the module or its cadenceDay is null.
            return cadence ?: context.resources.getInteger(R.integer.cart_abandonment_cadence)
        }

        fun showAbandonDialog(
            context: Context,
            handler: CartAbandonmentHandler
        ) {
            val modules = AtomsConfiguration.getAtomsConfig(context)
            // Precondition: the module and its "default" expression must be configured, otherwise
            // `!!` throws NullPointerException.
            val module = modules["abandon-dialog"]!!

            val abandonDialog =
                (module as AtomsModule).expressions["default"]!! as AtomsExpression

            val header = abandonDialog.header
            val body = abandonDialog.body
            // The positive button label is reused below as the promotion impression's creative
            // text.
            val codeNotOwned = abandonDialog.positiveButton
            val codeOwned = abandonDialog.negativeButton

            val dialog = AlertDialog.Builder(context)
            dialog.setTitle(header)
                .setMessage(body)
                .setPositiveButton(codeNotOwned) { dialogInterface, _ ->
                    handler.onSubscribeFromAbandonment()
                    AnalyticsUtility.trackGenericEvent("abandonmessage|start", context)
                    dialogInterface.dismiss()
                }
                .setNegativeButton(codeOwned) { dialogInterface, _ ->
                    AnalyticsUtility.trackGenericEvent("abandonmessage|nothanks", context)
                    dialogInterface.dismiss()
                }
                .setCancelable(false)
                .create()

            dialog.show()
            AnalyticsUtility.trackGenericEvent("abandonmessage|display", context)
            // Uses the default product id from SubscriptionMessagingHelper, tagged with the
            // "abandonmessage" position.
            AnalyticsUtility.gaPromotionImpression(context, SubscriptionMessagingHelper(context).getDefaultProductId(), codeNotOwned, "abandonmessage")
        }
    }
}
