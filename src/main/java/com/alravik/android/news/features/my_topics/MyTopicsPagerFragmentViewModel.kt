/*
 * Tops up a followed-topics feed in the background. loadAdditionalContent works out how many more
 * items fit under the configured display count and fetches that many from the followed topics with
 * a refresh cache policy. It then publishes the merged list, newest first, through
 * contentLiveData. If nothing new comes back, the existing list is published unchanged, so
 * observers always get a value.
 */
package com.alravik.android.news.features.my_topics

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core.di.UiLayer
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.base.utils.loadAdditionalTopicsContent
import com.alravik.android.news.features.configuration.AppConfigRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class MyTopicsPagerFragmentViewModel @Inject constructor(private val appConfigRepository: AppConfigRepository,
                                                         @UiLayer private val defaultDispatcher: CoroutineDispatcher) : ViewModel() {

    /**
     * Written only by this class and exposed read-only as contentLiveData.
     */
    private val _contentMutableLiveData = MutableLiveData<List<Content>>()
    val contentLiveData: LiveData<List<Content>> = _contentMutableLiveData

    fun loadAdditionalContent(existingContent: List<Content>, followedTopics: List<FollowedTopic>, context: Context) {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; postValue is
        // used because the injected dispatcher may be off the main thread.
        viewModelScope.launch(defaultDispatcher) {
            // Example: a display limit of 20 with 14 items already shown asks for 6 more.
            val maxContentsNeeded = appConfigRepository.current.numFollowTopicResultsToDisplay - (existingContent.size)
            val additionalContent =
                loadAdditionalTopicsContent(
                    context,
                    followedTopics,
                    maxContentsNeeded,
                    ContentRetriever.CachePolicy.REFRESH,
                    appConfigRepository.current.additionalTopicsContentConfig!!
                )
            if (additionalContent.isNotEmpty()) {
                // Existing and new items are merged, then sorted by dateModified, latest first.
                val combinedList = (existingContent + additionalContent).sortedByDescending { it.dateModified }
                _contentMutableLiveData.postValue(combinedList)
            } else {
                _contentMutableLiveData.postValue(existingContent)
            }
        }
    }
}
