/*
 * Declares the Hilt entry point for injecting ActivitySubscriptionSelection's fields.
 */
package com.alravik.android.news.features.subscription_selection;

public interface ActivitySubscriptionSelection_GeneratedInjector {
  void injectActivitySubscriptionSelection(ActivitySubscriptionSelection activitySubscriptionSelection);
}
