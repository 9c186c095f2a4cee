/*
 * An interface with no methods of its own that combines five listener interfaces:
 * swipe-to-refresh, local header clicks, email submission, local promo clicks and ad request
 * callbacks. One implementing object can therefore be registered for all five, and it must
 * implement every inherited method.
 */
package com.alravik.android.news.features.base.news;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alravik.android.ads.AdUtility;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.base.view.LocalPromoView;

public interface SectionNewsListPresenterContract extends SwipeRefreshLayout.OnRefreshListener, Front.LocalHeaderClickListener, FrontUtilities.EmailSubmissionListener, LocalPromoView.LocalPromoViewClickListener, AdUtility.ParamountAdRequestListener {
}
