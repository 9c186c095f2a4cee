/*
 * Subscribes an email address to one newsletter list by building a request from the code values
 * and sending it to the given URL.
 */
package com.alravik.android.news.features.base.news

import android.content.Context
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.impl.NewsletterSubscriptionRequest

internal suspend fun signUpForNewsLetter(context: Context, signupUrl: String, emailAddress: String?, businessUnitCode: String?, newsletterListCode: String?) {
    // The flag value true is passed exactly as given and is not derived from any argument.
    val publicationList = NewsletterSubscriptionRequest.PublicationList(newsletterListCode, true)
    val requestBody = NewsletterSubscriptionRequest(emailAddress, businessUnitCode, publicationList)
    // A failure is only printed and never rethrown, so callers see normal completion whether or
    // not the subscription succeeded.
    NewsContent.subscribeToNewsLetter(
            context,
            signupUrl,
            requestBody)
    .fold(
            onSuccess = {
            },
            onFailure = {
                it.printStackTrace()
            })
}
