/*
 * Declares the Hilt entry point for injecting PostPurchaseDialogFragment's fields.
 */
package com.alravik.android.news.features.subscription_selection;

public interface PostPurchaseDialogFragment_GeneratedInjector {
  void injectPostPurchaseDialogFragment(PostPurchaseDialogFragment postPurchaseDialogFragment);
}
