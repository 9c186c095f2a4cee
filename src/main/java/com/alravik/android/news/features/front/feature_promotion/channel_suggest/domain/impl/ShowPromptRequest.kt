package com.alravik.android.news.features.front.feature_promotion.channel_suggest.domain.impl

import com.alravik.android.configuration.entities.ChannelSuggestConfig
import com.alravik.android.euclid_repository.ReaderProfile

/**
 * [ShowPromptRequest] Data class for the request to render the suggestion snackbar.
 */
data class ShowPromptRequest(
    val config: ChannelSuggestConfig,
    val readerProfile: ReaderProfile,
    val lastReadSection: String
)
