/*
 * Holds the state behind a newsletter signup module: the current newsletter config, a queue of
 * upsell configs and the email to prefill. At construction the email comes from the subscription
 * user, or else from the stored newsletter email. subscribe stores the entered email and sends a
 * signup request for the current config's list, passing the outcome to the listener. saveStatus
 * records the list code locally and moves config on to the next upsell.
 */
package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context

import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.content.news.articles.impl.NewsletterSubscriptionRequest
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NewsLetterViewModel(
        val context: Context,
        var config: NewsLetterConfig? = null,
        var upsell: MutableList<NewsLetterConfig>? = null
) {
    /**
     * Set by saveStatus and never reset in this class.
     */
    var justSubscribed = false
    fun updateEmail() {
        val user = SubscriptionManager.getGupUser(context)
        email = user?.email ?: PreferencesManager.getNewsletterEmail(context)
    }

    private val newsletterSignupUrl: String = UrlProducer.produceNewsletterSignupUrl(context.applicationContext)
            ?: ""
    var email: String? = null
    var fullAnalyticsName: String

    fun subscribe(inputEmail: String, context: Context, listener: ContentRetrievalListener<NewsletterPublicationResponse>) {
        PreferencesManager.setNewsletterEmail(context, inputEmail)
        // The request runs in a coroutine on the main dispatcher, so the listener callbacks also
        // run on the main thread.
        MainScope().launch {
            NewsContent.subscribeToNewsLetter(
                    context,
                    newsletterSignupUrl,
                    NewsletterSubscriptionRequest(
                            inputEmail,
                            config?.businessUnitCode,
                            NewsletterSubscriptionRequest.PublicationList(config?.listCode, true)
                    )
            ).onFailure {
                it.printStackTrace()
                listener.onError(Exception(it))
            }.onSuccess {
                listener.onResponse(it)
            }
        }
    }

    fun saveStatus(context: Context) {
        config?.let {
            // Appends to the comma-separated list without checking for duplicates, so "a,b" plus
            // list code "c" is stored as "a,b,c".
            var newsLetterSubscriptions = PreferencesManager.getNewsLetterSubscriptions(context).split(",").toMutableList()
            newsLetterSubscriptions.add(it.listCode)
            PreferencesManager.setNewsLetterSubscriptions(
                    context,
                    newsLetterSubscriptions.joinToString(",")
            )
            // When upsell is null or empty, config becomes null, and later saveStatus calls then
            // do nothing.
            justSubscribed = true
            println("Config: before ${config?.title}")
            // Move on to the next upsell newsletter, if any
            config = upsell?.removeFirstOrNull()
            println("Config: after ${config?.title}")
        }
    }

    /**
     * This block runs after email's initializer, so the null default does not overwrite the value
     * that updateEmail sets.
     */
    init {
        fullAnalyticsName = ""
        updateEmail()
    }
}
