/*
 * Turns a UrlData into a request URL: it joins the path, adds each present id as an encoded query
 * parameter, then appends the raw query string.
 */
package com.alravik.android.subscriptions.domain

import android.net.Uri

import javax.inject.Inject

class BuildUserDataUrlUseCase @Inject constructor() {
    fun execute(urlData: UrlData): String {
        val builder = with(urlData) {
            // Trims the slashes on both sides of the join, so "a/" and "/b" become "a/b" with
            // exactly one separator.
            val path = "${baseUrl.removeSuffix("/")}/${suffix.removePrefix("/")}"
            Uri.parse(path).buildUpon()
        }

        // Null ids are skipped. Values that are present are percent-encoded by Uri.Builder.
        urlData.llsKey?.apply { builder.appendQueryParameter("lls-key", this) }
        urlData.anonymousId?.apply { builder.appendQueryParameter("anonymous-id", this) }
        urlData.deviceTargetingId?.apply { builder.appendQueryParameter("ad-id", this) }

        val uriEncoded = builder.build().toString()

        // qsps is appended after "&" exactly as given, without encoding.
        return urlData.qsps?.let { qsps ->
            "$uriEncoded&$qsps"
        } ?: uriEncoded
    }
}
