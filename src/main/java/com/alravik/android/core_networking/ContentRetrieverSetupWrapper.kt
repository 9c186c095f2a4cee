package com.alravik.android.core_networking

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sets up ContentRetriever with the given data when constructed.
 */
@Singleton
class ContentRetrieverSetupWrapper @Inject constructor(contentRetrieverData: ContentRetrieverData) {
    /**
     * Construction triggers setup, so injecting this singleton before any request configures
     * ContentRetriever once.
     */
    init {
        ContentRetriever.setUp(contentRetrieverData)
    }
}
