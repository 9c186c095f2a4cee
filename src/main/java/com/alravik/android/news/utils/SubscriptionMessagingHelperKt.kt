/*
 * Holds the string keys shared by the offer filters: entry point names, configuration module keys,
 * and lists that group the multi module keys. The JvmName annotation sets the Java-facing class
 * name of these top-level declarations.
 */
@file:JvmName("SubscriptionMessagingHelperKt")

package com.alravik.android.news.utils

/**
 * Serves as the fallback entry point and as the expression key used when an entry point has no SKU
 * of its own.
 */
const val DEFAULT = "default"
/**
 * The filters match it as a case-insensitive prefix, while resolveEntryPoint matches only the
 * whole value.
 */
const val DEEPLINK = "deeplink"

// Upsell Modules
const val PREMIUM_PLUS_MONTHLY = "premium-plus-1-month"
const val PREMIUM_PLUS_ANNUAL = "premium-plus-1-year"

// Modules
const val PREMIUM_MONTHLY = "premium-1-month"
const val PREMIUM_ANNUAL = "premium-1-year"

const val PREMIUM_MONTHLY_MULTI = "premium-1-month-multi"
const val PREMIUM_ANNUAL_MULTI = "premium-1-year-multi"
const val PREMIUM_PLUS_MONTHLY_MULTI = "premium-plus-1-month-multi"
const val PREMIUM_PLUS_ANNUAL_MULTI = "premium-plus-1-year-multi"

const val PREMIUM_MONTHLY_MULTI_SIMPLE = "premium-1-month-simple"
const val PREMIUM_ANNUAL_MULTI_SIMPLE = "premium-1-year-simple"
const val PREMIUM_PLUS_MONTHLY_MULTI_SIMPLE = "premium-plus-1-month-simple"
const val PREMIUM_PLUS_ANNUAL_MULTI_SIMPLE = "premium-plus-1-year-simple"

// Entry Points
const val ANNUAL = "annual"
const val ARTICLE_ROADBLOCK_METERED = "articleRoadblockMetered"
const val ARTICLE_ROADBLOCK = "paywall"
/**
 * This evaluates to "paywall-inline", and the next two follow the same pattern.
 */
const val ARTICLE_ROADBLOCK_INLINE = ARTICLE_ROADBLOCK + "-inline"
const val ARTICLE_ROADBLOCK_PREMIUM = ARTICLE_ROADBLOCK + "-premium"
const val ARTICLE_ROADBLOCK_REGISTRATION = ARTICLE_ROADBLOCK + "-registration"
const val NAVIGATION_BAR = "navbar"
const val TOOLBAR = "toolbar"
const val METER_TOAST = "meter-toast"
const val FRONT_TOAST = "front-toast"
const val LOYALTY = "loyalty"
const val SETTINGS = "settings"
/**
 * Limits offers to the premium monthly and annual modules when neither the deep link nor the
 * upsell path applies.
 */
const val WINBACK = "winback"
/**
 * Membership here decides what the new-offers filter shows by default and which modules it keeps
 * as deep link backups.
 */
val MULTI_PREPURCHASE = listOf(PREMIUM_MONTHLY_MULTI, PREMIUM_ANNUAL_MULTI, PREMIUM_PLUS_MONTHLY_MULTI, PREMIUM_PLUS_ANNUAL_MULTI)
val MULTI_PREPURCHASE_SIMPLE = listOf(PREMIUM_MONTHLY_MULTI_SIMPLE, PREMIUM_ANNUAL_MULTI_SIMPLE, PREMIUM_PLUS_MONTHLY_MULTI_SIMPLE, PREMIUM_PLUS_ANNUAL_MULTI_SIMPLE)
const val RETARGET = "retarget"
const val CART_ABANDONMENT = "abandon-dialog"
const val SESSION_MODAL = "session-modal"
const val WINBACK_MODAL = "winback-modal"
const val UNKNOWN = "unknown"
const val UPSELL_MODAL = "upsell-modal"
const val E_EDITION = "e-edition"
const val ADFREE = "adfree"
