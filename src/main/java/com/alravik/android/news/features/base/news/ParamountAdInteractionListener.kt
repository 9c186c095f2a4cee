/*
 * Turns an ad-collapse callback into onAdNotRetrieved on the presenter, passing the same ad count
 * through unchanged.
 */
package com.alravik.android.news.features.base.news

import com.alravik.android.ads.AdUtility

internal class ParamountAdInteractionListener(private val paramountAdRequestListener: SectionNewsListPresenter): AdUtility.AdInteractionListener() {

    override fun collapseAd(adCount: Int) {
        paramountAdRequestListener.onAdNotRetrieved(adCount)
    }
}
