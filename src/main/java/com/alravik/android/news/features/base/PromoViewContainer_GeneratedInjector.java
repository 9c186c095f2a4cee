/*
 * Declares the single method through which a PromoViewContainer instance receives its injected
 * fields.
 */
package com.alravik.android.news.features.base;

public interface PromoViewContainer_GeneratedInjector {
  void injectPromoViewContainer(PromoViewContainer promoViewContainer);
}
