package com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain

import android.content.Context
import com.alravik.android.configuration.entities.SingleChannelConfig
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.impl.ShowPromptRequest

/**
 * [ChannelSuggestUtil] Determines if the user should be shown a channel suggestion
 */
object ChannelSuggestUtil {

    /**
     * Checks to see if the user has consumed enough articles from a given channel
     * If they have, return an instance of [SingleChannelConfig] so that Suggestion
     * snackbar can format the message for the user.
     */
    @JvmStatic
    fun showPrompt(request: ShowPromptRequest): SingleChannelConfig? {
        val config = request.config
        // A disabled config ends the check before the reader profile is read.
        if(!config.isEnabled) {
            return null
        }

        // Check to see if the reader has exceeded the total threshold
        val totalConsumed = request.readerProfile.sectionConsumeCount.values.sum()
        // A zero trigger with no reads passes this check. The sum is then 0, and a count divided
        // by 0.0 gives NaN, which toInt turns into 0.
        if(totalConsumed < config.consumptionTrigger) {
            return null
        }

        // Get percentages by section and compare it to the config
        val pctBySection = request.readerProfile.sectionConsumeCount
            .map { (section, count) ->
                section to ((count.toDouble() / totalConsumed) * 100).toInt()
            }
            .toMap()

        // Then loop through each and pick the first that meets the threshold.
        // We only want to do the suggestion for the section for what they just
        // read, and only if it has not been suggested before.
        val prompts = config.channels.mapNotNull { (section, channelConfig) ->
            pctBySection[section]?.
            takeIf { pct ->
                pct >= channelConfig.percentThreshold &&
                    request.lastReadSection == section &&
                    !request.readerProfile.suggested.contains(section)
            }?.
            let { section to channelConfig }
        }.toMap()

        // At most one channel can pass, because each must match the single lastReadSection. So the
        // first value is the only candidate, or null when none passes.
        return prompts.values.firstOrNull()
    }

    @JvmStatic
    fun createRequest(context: Context): ShowPromptRequest {
        // The request bundles the config, the profile and the last read section so that showPrompt
        // runs without a Context.
        val config = ApplicationConfiguration.getAppConfig(context).channelSuggestConfig
        val readerProfile = ReaderProfileRepositoryOld.getReaderProfile(context)
        val lastRead = ReaderProfileRepositoryOld.lastSectionRead
        return ShowPromptRequest(config!!, readerProfile, lastRead)
    }
}
