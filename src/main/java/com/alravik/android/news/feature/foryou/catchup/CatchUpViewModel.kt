/*
 * Keeps the catch-up screen's state in one StateFlow of immutable State snapshots. Time of day and
 * date are filled in at construction. The greeting needs a suspend call, so init launches
 * updateState, which later refreshes all three. Callers push content through onDataReceived and
 * progress through updateProgress. Each change copies the current State, so collectors always see
 * a whole snapshot.
 */
package com.alravik.android.news.feature.foryou.catchup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alravik.android.content.news.articles.entities.Content

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CatchUpViewModel @Inject constructor(
    private val getTimeOfDayUseCase: GetTimeOfDayUseCase,
    private val getUserGreetingUseCase: GetUserGreetingUseCase,
    private val getDateStringUseCase: GetDateStringUseCase
) : ViewModel() {

    data class ContentItem(
        val content: Content? = null,
        val type: Int? = null
    )

    data class State(
        val timeOfDay: TimeOfDay = TimeOfDay.Morning,
        val greeting: String = "",
        val dateString: String = "",
        val catchUpCount: Int = 0,
        val contentList: List<ContentItem> = emptyList(),
        val progress: Int = 0,
        val expandScroller: Boolean = true
    )

    /**
     * Time of day and date are computed here so they are ready at once, but greeting stays empty
     * until the coroutine started from init finishes.
     */
    private val _state = MutableStateFlow(
        State(
            timeOfDay = getTimeOfDayUseCase(),
            dateString = getDateStringUseCase()
        )
    )
    val state: StateFlow<State> = _state

    init {
        updateState()
    }

    fun updateState() {
        viewModelScope.launch {
            val greeting = getUserGreetingUseCase()
            // The greeting is fetched before update because the update lambda is not a suspend
            // context and can run more than once under contention; time and date are re-read
            // inside so all three match.
            _state.update {
                it.copy(
                    timeOfDay = getTimeOfDayUseCase(),
                    greeting = greeting,
                    dateString = getDateStringUseCase()
                )
            }
        }
    }

    /**
     * A null list clears the content and collapses the scroller; any non-null list, even an empty
     * one, is stored and expands it.
     */
    fun onDataReceived(contentList: List<ContentItem>?) {
        if (contentList != null) {
            _state.update {
                it.copy(
                    contentList = contentList,
                    expandScroller = true
                )
            }
        } else {
            _state.update {
                it.copy(
                    contentList = emptyList(),
                    expandScroller = false
                )
            }
        }
    }

    /**
     * total becomes catchUpCount as given, with no check that progressSoFar stays between 0 and
     * total.
     */
    fun updateProgress(progressSoFar: Int, total: Int) {
        _state.update {
            it.copy(
                catchUpCount = total,
                progress = progressSoFar
            )
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onStoryViewed(story: Content) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun onStoryTapped(story: Content) {
    }

    /**
     * Only reopens the scroller; the content list and progress stay as they were.
     */
    fun onReadAgain() {
        _state.update {
            it.copy(expandScroller = true)
        }
    }
}
