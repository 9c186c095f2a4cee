/*
 * Provides data-binding adapters. Three of them write non-null values into a
 * SubscriptionRadioButton's child views. setHtmlText picks between HTML and fallback text and
 * hides a TextView left blank.
 */
package com.alravik.android.news.features.subscription_selection

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.alravik.android.news.utils.toHtml

object SubscriptionBindings {

    @BindingAdapter("titleText")
    @JvmStatic
    fun setTitleText(view: SubscriptionRadioButton, text: CharSequence?) {
        // Null is skipped, so text read from XML attributes in the button's init stays in place.
        if (text != null) view.binding.title.text = text
    }

    @BindingAdapter("priceText")
    @JvmStatic
    fun setPriceText(view: SubscriptionRadioButton, text: CharSequence?) {
        if (text != null) view.binding.price.text = text
    }

    @BindingAdapter("introPriceText")
    @JvmStatic
    fun setIntroPriceText(view: SubscriptionRadioButton, text: CharSequence?) {
        if (text != null) view.binding.introPrice.text = text
    }

    @BindingAdapter(value = ["htmlText", "fallbackText"], requireAll = false)
    @JvmStatic
    fun setHtmlText(view: TextView, htmlText: CharSequence?, fallbackText: String?) {
        // Example: a blank htmlText with fallbackText "a<b>b</b>" shows the HTML-converted
        // fallback; if both are blank the text becomes "".
        val text = when {
            !htmlText.isNullOrBlank() -> htmlText
            !fallbackText.isNullOrBlank() -> fallbackText.toHtml()
            else -> ""
        }

        view.text = text
        // This only hides the view; it never sets it back to visible.
        if (view.text.isBlank()) {
            view.visibility = TextView.GONE
        }
    }
}
