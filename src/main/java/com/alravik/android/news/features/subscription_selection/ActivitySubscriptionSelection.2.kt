package com.alravik.android.news.features.subscription_selection

private const val ENTRY_POINT = "ENTRY_POINT"

private const val UPSELL_TAG = "UPSELL_TAG"

private const val BLOCKER_TAG = "BLOCKER_TAG"

private const val FEATURE_TAG = "FEATURE_TAG"

/**
 * Prefix for deeplink-derived keys, kept apart from the fragment tags above.
 */
private const val DEEPLINK_PREFIX = "deeplink_"
