/*
 * Builds the subscription offers for an entry point from the module map that AtomsConfiguration
 * returns, then turns each chosen module into display-ready product text. getOffer picks one of
 * two filters and wraps the modules that pass in an OfferModel. Each ProductModel in it merges the
 * configured copy with store prices from SubscriptionManager. Results keep the map's iteration
 * order, so getDefaultProductId returns the SKU of whichever module comes first, or null when none
 * pass.
 */
package com.alravik.android.news.utils

import android.content.Context

import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionPeriod

class SubscriptionMessagingHelper(val context: Context) {

    /**
     * Null when the filter keeps no modules, or when the first product has no SKU under either its
     * entry point or the default expression.
     */
    fun getDefaultProductId(entryPoint: String = DEFAULT, isUpsell: Boolean = false, isABTest: Boolean = false): String? {
        return getOffer(entryPoint, isUpsell, isABTest).products.firstOrNull()?.subscriptionProductId
    }

    fun getOffer(entryPoint: String, isUpsell: Boolean, isABTest: Boolean): OfferModel {
        val atomsConfig = AtomsConfiguration.getAtomsConfig(context)
        // Either flag leads to the narrower filter, which by default shows only the multi
        // prepurchase modules; otherwise every qualifying module is shown.
        val offers = if (context.resources.getBoolean(R.bool.isUsat) || isABTest) {
            atomsConfig.getNewOffers(entryPoint, isUpsell)
        } else {
            atomsConfig.getDefaultOffers(entryPoint, isUpsell)
        }
        return OfferModel(entryPoint, offers)
    }

    /**
     * Keeps enabled modules whose digitalAccess and adfreeMode are both non-null, and checks the
     * when branches in order, so a deep link entry point wins over isUpsell. Only the deep link
     * path fills backups, so for any other entry point an empty result stays empty.
     */
    private fun Map<String, AtomsModule>.getNewOffers(entryPoint: String, isUpsell: Boolean): List<AtomsModule> {
        val filteredOffers = mutableListOf<AtomsModule>()
        val backupOffers = mutableListOf<AtomsModule>()
        forEach {
            val module = it.value
            if (module.enabled && module.digitalAccess != null && module.adfreeMode != null) {
                when {
                    // This is a case-insensitive prefix match, so "deeplink-foo" and "DeepLink"
                    // both take this branch.
                    entryPoint.startsWith(DEEPLINK, ignoreCase = true) -> {
                        if (module.expressions.containsKey(entryPoint)) {
                            filteredOffers += module
                        } else if (it.key in MULTI_PREPURCHASE) {
                            // This code will only execute if there is not a profiles
                            // configuration for a particular deep link entry point.
                            // Add prepurchase offers to the backup set. They
                            // will only be displayed in the event all else fails.
                            backupOffers += module
                        }
                    }
                    // Exactly one key can match, and the current subscription period chooses it.
                    isUpsell -> if (it.key == getUpsellModule()) filteredOffers += module
                    entryPoint == WINBACK -> if (it.key == PREMIUM_MONTHLY || it.key == PREMIUM_ANNUAL) filteredOffers += module
                    it.key in MULTI_PREPURCHASE -> filteredOffers += module
                }
            }
        }
        // Backups are used only when no module has an expression for the deep link entry point.
        return filteredOffers.ifEmpty { backupOffers }
    }

    /**
     * Uses the same branch order as getNewOffers, but its fallback keeps every qualifying module
     * instead of only the multi prepurchase set, both in the else branch and in the deep link
     * backups.
     */
    private fun Map<String, AtomsModule>.getDefaultOffers(entryPoint: String, isUpsell: Boolean): List<AtomsModule> {
        val filteredOffers = mutableListOf<AtomsModule>()
        val backupOffers = mutableListOf<AtomsModule>()
        forEach {
            val module = it.value
            if (module.enabled && module.digitalAccess != null && module.adfreeMode != null) {
                when {
                    entryPoint.startsWith(DEEPLINK, ignoreCase = true) -> {
                        if (module.expressions.containsKey(entryPoint)) {
                            filteredOffers += module
                        } else {
                            // This code will only execute if there is not a profiles
                            // configuration for a particular deep link entry point.
                            // Add all offers to the backup set. They will only be
                            // displayed in the event all else fails.
                            backupOffers += module
                        }
                    }
                    isUpsell -> if (it.key == getUpsellModule()) filteredOffers += module
                    entryPoint == WINBACK -> if (it.key == PREMIUM_MONTHLY || it.key == PREMIUM_ANNUAL) filteredOffers += module
                    isUpsell -> if (it.key == PREMIUM_PLUS_MONTHLY) filteredOffers += module
                    else -> filteredOffers += module
                }
            }
        }
        return filteredOffers.ifEmpty { backupOffers }
    }

    /**
     * An annual subscriber gets the annual premium plus module; any other period gets the monthly
     * one.
     */
    private fun getUpsellModule(): String {
        return when (SubscriptionManager.getSubscriptionPeriod()) {
            SubscriptionPeriod.ANNUAL -> PREMIUM_PLUS_ANNUAL_MULTI
            else -> PREMIUM_PLUS_MONTHLY_MULTI
        }
    }

    /**
     * Returns "annual" or "default", following the same period split as getUpsellModule.
     */
    fun getUpsellPeriod(): String {
        return when (SubscriptionManager.getSubscriptionPeriod()) {
            SubscriptionPeriod.ANNUAL -> ANNUAL
            else -> DEFAULT
        }
    }

    class OfferModel(
        val entryPoint: String,
        val products: List<ProductModel>,
    ) {
        companion object {
            /**
             * Every product is given the same entry point for its expression lookup.
             */
            operator fun invoke(entryPoint: String, modules: List<AtomsModule>) =
                OfferModel(entryPoint, modules.map { ProductModel(entryPoint, it) })
        }
    }

    class ProductModel(
        val adFreeMode: Boolean?,
        val digitalAccess: Boolean?,
        header: String,
        subheader: String,
        bulletedDescription: String,
        sale: String,
        title: String,
        introPrice: String,
        introFrequency: String,
        price: String,
        frequency: String,
        cancel: String,
        button: String,
        feedback: String,
        signin: String,
        special: String,
        val subscriptionProductId: String?,
    ) {
        val headerText: CharSequence = header.toHtml()
        val subheaderText: CharSequence = subheader.toHtml()
        val bulletedDescriptionText: CharSequence = bulletedDescription.toHtml()
        val saleText: CharSequence = sale.toHtml()
        val titleText: CharSequence = title.toHtml()
        var introPricingText: CharSequence = introPrice.toHtml()
        var pricingText: CharSequence = price.toHtml()
        val cancelText: CharSequence = cancel.toHtml()
        val buttonText: CharSequence = button.toHtml()
        val feedbackText: CharSequence = feedback.toHtml()
        val signinText: CharSequence = signin.toHtml()
        val specialText: CharSequence = special.toHtml()

        /**
         * Runs after the property initializers above, so it overwrites introPricingText and
         * pricingText only where the templates yield text; otherwise they keep the configured
         * values.
         */
        init {
            val googleProduct = SubscriptionManager.getProductDetails(subscriptionProductId)
            // With no store product, or no store intro price, the intro line is blanked even if
            // one is configured.
            if (googleProduct?.introPrice == null) {
                introPricingText = ""
            } else {
                // Both configured fields must be non-blank before the placeholder is filled; for
                // example "{intro_price} for 3 months" with a store intro price of "$1.99" gives
                // "$1.99 for 3 months".
                val offerText = if (introPrice.isNotBlank() && introFrequency.isNotBlank()) {
                    introFrequency.replace("{intro_price}", googleProduct.introPrice ?: "")
                } else {
                    introFrequency
                }

                if (offerText.isNotBlank()) {
                    introPricingText = offerText.toHtml()
                }
            }

            // The store price is preferred, and the configured price is used only when the store
            // has no details for the SKU.
            val priceText = if (price.isNotBlank() && frequency.isNotBlank()) {
                frequency.replace("{price}", googleProduct?.price ?: price)
            } else {
                frequency
            }

            if (priceText.isNotBlank()) {
                // The "Then " prefix makes the regular price read as what follows the intro
                // period.
                pricingText = if (googleProduct?.introPrice != null) {
                    "Then " + priceText.toHtml()
                } else {
                    priceText.toHtml()
                }
            }
        }

        companion object {
            /**
             * Each text field comes from getOrGetDefault for the entry point, while the SKU is
             * looked up first under the entry point, then under "default", and is null if neither
             * has one.
             */
            operator fun invoke(entryPoint: String, module: AtomsModule) = ProductModel(
                module.adfreeMode,
                module.digitalAccess,
                getOrGetDefault(module.expressions, entryPoint).header,
                getOrGetDefault(module.expressions, entryPoint).subheader,
                getOrGetDefault(module.expressions, entryPoint).body,
                getOrGetDefault(module.expressions, entryPoint).sale,
                getOrGetDefault(module.expressions, entryPoint).title,
                getOrGetDefault(module.expressions, entryPoint).introPrice,
                getOrGetDefault(module.expressions, entryPoint).introFrequency,
                getOrGetDefault(module.expressions, entryPoint).price,
                getOrGetDefault(module.expressions, entryPoint).frequency,
                getOrGetDefault(module.expressions, entryPoint).cancelText,
                getOrGetDefault(module.expressions, entryPoint).positiveButton,
                getOrGetDefault(module.expressions, entryPoint).feedback,
                getOrGetDefault(module.expressions, entryPoint).signin,
                getOrGetDefault(module.expressions, entryPoint).special,
                module.expressions[entryPoint]?.sku ?: module.expressions[DEFAULT]?.sku,
            )
        }
    }

    companion object {
        /**
         * Maps null, blank or a bare "deeplink" in any case to "default"; longer deep link names
         * pass through unchanged and reach the deep link branches of the filters.
         */
        fun resolveEntryPoint(entryPoint: String?): String = when {
            entryPoint.isNullOrBlank() -> DEFAULT
            entryPoint.equals(DEEPLINK, ignoreCase = true) -> DEFAULT
            else -> entryPoint
        }
    }

    /**
     * These overloads forward to the full method and pass false for any flag that is not given.
     */
    fun getDefaultProductId() = "default".let { getDefaultProductId(it, false, false) }

    fun getDefaultProductId(entryPoint: String) = entryPoint.let { getDefaultProductId(it, false, false) }

    fun getDefaultProductId(entryPoint: String, isUpsell: Boolean) = entryPoint.let { getDefaultProductId(it, isUpsell, false) }

}
