package com.alravik.android.content.news.articles

/**
 * The site code the content API was initialised with, for Kotlin callers that ask by function.
 */
fun getDefaultSiteCode(): String = defaultSiteCode

/**
 * The content types searched when a caller names none.
 */
val defaultContentTypes: List<String>
    get() = getDefaultContentTypes()
