/*
 * Names the string type used to identify a publication across this feature.
 */
package com.alravik.android.news.features.manage_publications

typealias AppId = String
