/*
 * Declares the Hilt method that injects the fields of a LocalPromoView.
 */
package com.alravik.android.news.features.base.view;

public interface LocalPromoView_GeneratedInjector {
  void injectLocalPromoView(LocalPromoView localPromoView);
}
