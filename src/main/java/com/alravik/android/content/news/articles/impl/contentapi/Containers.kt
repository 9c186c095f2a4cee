/*
 * Declares only a private file-level constant, the string prefix aic=.
 */
package com.alravik.android.content.news.articles.impl.contentapi

private const val AIC_PREFIX = "aic="
