package com.alravik.android.content.news.articles.impl

/**
 * The body posted to subscribe an email address to newsletter lists of a business unit.
 */
data class NewsletterSubscriptionRequest(
    val email: String?,
    val bu: String?,
    val pubList: PublicationList
) {
    data class PublicationList(
        val code: String?,
        val subscribe: Boolean
    )
}
