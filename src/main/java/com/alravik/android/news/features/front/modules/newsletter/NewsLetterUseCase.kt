/*
 * Holds newsletter sign-up configs and decides which of them may be shown on a given front.
 * loadNewsletterDetails fetches list details, rewrites the title, description and newsletter name
 * on the app configuration's config objects in place, and publishes them to configsLiveData.
 * insert reads the current LiveData value, so it returns null until a load has succeeded.
 * Otherwise it filters the configs with matchingNewsLetter, using stored subscriptions, the
 * manual-close counter and the current time.
 */
package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object NewsLetterUseCase {

    val configsLiveData: MutableLiveData<List<NewsLetterConfig>> = MutableLiveData()

    fun insert(context: Context, front: String): List<NewsLetterConfig>? {
        return configsLiveData.value?.let { configs ->
            val subscriptions = PreferencesManager.getNewsLetterSubscriptions(context).split(",").toList()
            val manuallyCloseCounter = PreferencesManager.getUserClosedNewsletterModuleCounter(context)
            val today = Calendar.getInstance().time
            configs.filter { config ->
                matchingNewsLetter(config, front, subscriptions, today, manuallyCloseCounter)
            }
        }
    }

    /**
     * A config is shown only if it is enabled, lists the lowercased front and is not already
     * subscribed. It must also have started by today and not yet ended, with the close count below
     * its threshold; with a threshold of 3, a count of 2 shows it and a count of 3 hides it.
     */
    internal fun matchingNewsLetter(config: NewsLetterConfig, front: String, subscriptions: List<String>, today: Date, currentManuallyClosedCount: Int): Boolean {
        if (config.fronts.contains(front.lowercase(Locale.ROOT)) && config.enabled) {
            // already subscribed to this list
            if (subscriptions.any { config.listCode == it }) {
                return false
            }
            config.start?.let { start ->
                if (!isSameDate(start, today) && !start.before(today)) {
                    return false
                }
            }
            config.end?.let { end ->
                if (!end.after(today)) {
                    return false
                }
            }
            if (currentManuallyClosedCount < config.closingThreshold) {
                return true
            }
        }
        return false
    }

    private fun isSameDate(date1: Date, date2: Date): Boolean {
        // Formatting both dates in the default time zone reduces the comparison to month, day and
        // year.
        val simpleDateFormatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        return simpleDateFormatter.format(date1) == simpleDateFormatter.format(date2)
    }



    /*
        LOAD NEWSLETTER DETAIL
    */
    fun loadNewsletterDetails(url: String, ctx: Context) {
        // MainScope runs on the main dispatcher, which setting configsLiveData.value requires.
        MainScope().launch {
            NewsContent.loadNewsLetters(ctx, url).onSuccess {
                val newsLetterConfigs = ApplicationConfiguration.getAppConfig(ctx).newsLetterConfigs
                // Configs whose listCode has no match in the response keep their previous text.
                newsLetterConfigs.forEach { cfg ->
                    it.response.lists.find { response ->
                        response.listCode == cfg.listCode
                    }?.let { updatedDetailCfg ->
                        cfg.title = "Sign Up for ${updatedDetailCfg.newsletterName} newsletter."
                        cfg.description = updatedDetailCfg.shortDescription ?: ""
                        cfg.newsletter = updatedDetailCfg.newsletterName ?: ""
                    }
                }

                configsLiveData.value = newsLetterConfigs
            }.onFailure {
                // On failure the LiveData is left unchanged, so insert keeps returning the earlier
                // value or null.
                it.printStackTrace()
            }
        }
    }
}
