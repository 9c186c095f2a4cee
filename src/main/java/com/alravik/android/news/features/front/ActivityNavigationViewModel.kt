/*
 * Keeps the activity's front-screen UI state: which bottom bar to show, whether a puzzles screen
 * is open, and how breaking news is displayed. Three coroutines started in init feed this state
 * from the configuration flow, the login LiveData and the breaking-news flow, while navigate and
 * the breaking-news methods change it on demand. Every update goes through _mutableUiState, which
 * callers read as uiState. A login emission that arrives while puzzles are not on screen sets
 * newEngineRequired, and the next puzzles navigation with the tab enabled consumes it and clears
 * it.
 */
package com.alravik.android.news.features.front

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.content.news.articles.entities.BreakingNewsArticle
import com.alravik.android.content.news.crosswords.entities.PuzzleArgs
import com.alravik.android.content.news.crosswords.entities.PuzzleType
import com.alravik.android.core.di.DataLayer
import com.alravik.android.news.features.configuration.AppConfigRepository
import com.alravik.android.news.features.front.domain.BottomBar
import com.alravik.android.news.features.front.domain.GetBottomBarUseCase
import com.alravik.android.news.features.front.domain.SelmeMexInitializationUseCase
import com.alravik.android.news.features.front.utils.BreakingNews
import com.alravik.android.subscriptions.SubscriptionRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet

class ActivityNavigationViewModel @Inject constructor(
    private val appConfigRepository: AppConfigRepository,
    private val configurationRepository: IConfigurationRepository,
    private val breakingNews: BreakingNews,
    subscriptionRepository: SubscriptionRepository,
    getBottomBarUseCase: GetBottomBarUseCase,
    selmeMexInitializationUseCase: SelmeMexInitializationUseCase,
    @DataLayer private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    data class UiState(
        val bottomBar: BottomBar? = null,
        val screen: Screen = Screen.Empty,
        val breakingNewsState: BreakingNewsState = BreakingNewsState.Removed,
    )
    sealed class Screen {
        object Empty : Screen()
        class Puzzles(val puzzleType: PuzzleType) : Screen()
    }

    sealed class BreakingNewsState {
        object Removed: BreakingNewsState()
        data class Displayed(val article: BreakingNewsArticle, val hidden: Boolean): BreakingNewsState()
    }

    /**
     * Kept so that loadBreakingNews can skip launching while a load is running, and so that
     * hideBreakingNews can cancel it.
     */
    private var loadBreakingNewsJob: Job? = null

    /**
     * Set by login emissions when puzzles are not showing, and reset to false only on the
     * in-fragment path of navigateToPuzzles.
     */
    internal var newEngineRequired = false

    internal val _mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _mutableUiState

    init {
        viewModelScope.launch {
            configurationRepository.applicationConfiguration.collect { appConfig ->
                _mutableUiState.updateAndGet {
                    // Each configuration emission rebuilds the bottom bar and replaces the one
                    // held in the state.
                    it.copy(bottomBar = getBottomBarUseCase(appConfig, viewModelScope))
                }
            }
        }
        viewModelScope.launch {
            subscriptionRepository.loggedIn.asFlow().collect { loggedIn ->
                if (uiState.value.screen !is Screen.Puzzles) {
                    // The flag is left untouched while puzzles are on screen, so a login change
                    // there does not mark the next puzzles navigation.
                    newEngineRequired = true
                }
                selmeMexInitializationUseCase(loggedIn, subscriptionRepository.getMainGupUser()?.email)
            }
        }
        viewModelScope.launch {
            breakingNews.breakingArticleSharedFlow.collect { breakingArticle ->
                _mutableUiState.updateAndGet {
                    it.copy(
                        breakingNewsState = if (breakingArticle == null) {
                            BreakingNewsState.Removed
                        } else {
                            // A new article is always shown unhidden, which undoes an earlier
                            // hideBreakingNews; a null article removes the banner.
                            BreakingNewsState.Displayed(breakingArticle, hidden = false)
                        }
                    )
                }
            }
        }
    }

    fun navigate(deepLink: Any?) {
        // Any deep link other than PuzzleArgs, null included, resets the screen to Empty.
        when (deepLink) {
            is PuzzleArgs -> navigateToPuzzles(deepLink)
            else -> _mutableUiState.updateAndGet { it.copy(screen = Screen.Empty) }
        }
    }

    private fun navigateToPuzzles(puzzleArgs: PuzzleArgs) {
        _mutableUiState.updateAndGet {
            // With the puzzles tab disabled, the args pass through unchanged and the flag is kept
            // for later. Otherwise the flag is copied into the args and then cleared. For example,
            // true after a login change is delivered once, and the following navigation sends
            // false.
            val puzzleType = if (!appConfigRepository.current.puzzlesTabConfig.enabled) {
                PuzzleType.InActivity(puzzleArgs)
            } else {
                val argsWithNewEngineRequired = puzzleArgs.copy(newEngineRequired = newEngineRequired)
                newEngineRequired = false
                PuzzleType.InFragment(argsWithNewEngineRequired)
            }
            it.copy(screen = Screen.Puzzles(puzzleType))
        }
    }

    fun loadBreakingNews() {
        // A new load launches only when there is no job yet or the previous one has finished or
        // been cancelled, so repeated calls during a load start nothing.
        if (loadBreakingNewsJob?.isActive != true) {
            loadBreakingNewsJob = viewModelScope.launch(ioDispatcher) { breakingNews.loadBreakingNews() }
        }
    }

    fun removeActiveBreakingNews() {
        viewModelScope.launch(ioDispatcher) { breakingNews.removeActiveBreakingNews() }
    }

    fun loadDebugBreakingNews() {
        viewModelScope.launch(ioDispatcher) { breakingNews.loadDebugBreakingNews() }
    }

    /**
     * Hides breaking news.
     * Can be restored by calling [loadBreakingNews].
     */
    fun hideBreakingNews() {
        // Cancelling stops a pending load from showing an article again. The state keeps the
        // article with hidden = true, and Removed stays Removed.
        loadBreakingNewsJob?.cancel()
        _mutableUiState.updateAndGet {
            it.copy(
                breakingNewsState = when (val breakingNewsState = it.breakingNewsState) {
                    is BreakingNewsState.Displayed -> breakingNewsState.copy(hidden = true)
                    else -> breakingNewsState
                }
            )
        }
    }
}
