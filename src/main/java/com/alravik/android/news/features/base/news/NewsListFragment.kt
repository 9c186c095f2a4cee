package com.alravik.android.news.features.base.news

/**
 * Tag used for the paywall dialog.
 */
const val PAYWALL_DIALOG = "paywall_dialog"
