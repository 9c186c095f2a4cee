/*
 * Describes in-app purchase offers read from JSON by Jackson: a main offer, overridden offers and
 * a top-level products list, where each product carries paywall text, colors and flags. After the
 * JSON is read, transform() merges the overridden offers' products into products, so call it
 * before treating products as the full list. The top-level object ignores unknown JSON keys, and
 * any missing key keeps the default declared here.
 */
package com.alravik.android.configuration.impl

import android.graphics.drawable.Drawable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class InAppPurchaseConfig {

  @JsonProperty("mainOffer")
  val mainOffer: Offer = Offer()

  @JsonProperty("overriddenOffers")
  val overriddenOffers: List<Offer> = ArrayList()

  //products list; transform() also adds the overridden offers' products to it
  @JsonProperty("products")
  var products: ArrayList<Product> = ArrayList()

  /**
   * Skips every product whose subscriptionProductId is already among the products present when the
   * call starts. For example, with products [a] and an overridden offer holding [a, b], only b is
   * appended. A second call appends nothing more from the same offers.
   */
  fun transform() {
    //add overridden offers' products whose ids are not already in the products list
    val ids = mutableListOf<String>()
    products.forEach { ids.add(it.subscriptionProductId) }

    overriddenOffers.forEach { offer ->
      offer.products.forEach { product ->
        if (!ids.contains(product.subscriptionProductId)) {
          products.add(product)
        }
      }
    }
  }

  class Offer {
    @JsonProperty("entryPoint")
    var entryPoint = ""

    @JsonProperty("headerText")
    var headerText = ""

    @JsonProperty("products")
    var products: List<Product> = ArrayList()
  }

  class MainOffer {
    @JsonProperty("products")
    var products: List<Product> = ArrayList()

    @JsonProperty("headerText")
    var headerText = ""
  }

  class Product {
    var buttonDrawable: Drawable? = null

    @JsonProperty("paywallSubscriptionProductId")
    var paywallSubscriptionProductId = ""

    @JsonProperty("subscriptionProductId")
    var subscriptionProductId = ""

    @JsonProperty("subscribeButtonText")
    var subscribeButtonText = ""

    /**
     * These color defaults apply when the JSON omits the key.
     */
    @JsonProperty("subscribeButtonColor")
    var subscribeButtonColor = "#0A32A0"

    @JsonProperty("subscribeButtonTextColor")
    var subscribeButtonTextColor = "#000000"

    @JsonProperty("subscriptionSubHeader")
    var subscriptionSubHeader = ""

    @JsonProperty("subscriptionAdditionalProductIds")
    var subscriptionAdditionalProductIds: List<String> = ArrayList()

    @JsonProperty("subscriptionBulletedDescription")
    var subscriptionBulletedDescription = ""

    @JsonProperty("saleText")
    var saleText = ""

    @JsonProperty("titleText")
    var titleText = ""

    @JsonProperty("offerText")
    var offerText = ""

    @JsonProperty("sale")
    var sale = ""

    @JsonProperty("digitalAccess")
    var digitalAccess = false

    @JsonProperty("cancelText")
    var cancelText = ""

    @JsonProperty("retarget")
    var retarget = false

    @JsonProperty("puzzle")
    var puzzle = false

    @JsonProperty("adFreeMode")
    var adFreeMode = false


  }

}
