/*
 * Holds the @Named qualifier string that pairs the ParseLy Retrofit provider with the code that
 * consumes it.
 */
package com.alravik.android.news.di

object RemoteApis {
    const val PARSE_LY = "parse.ly"
}
