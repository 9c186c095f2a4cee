/*
 * Declares the Hilt method that injects the fields of a LocalFrontRibbon.
 */
package com.alravik.android.news.features.base.view;

public interface LocalFrontRibbon_GeneratedInjector {
  void injectLocalFrontRibbon(LocalFrontRibbon localFrontRibbon);
}
