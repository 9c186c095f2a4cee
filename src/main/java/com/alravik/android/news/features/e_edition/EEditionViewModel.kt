/*
 * Merges subscription access, a login key, build props from a use case, storage permission and
 * pop-up window state into one ViewModelData snapshot, and turns each snapshot into a single
 * EEditionUiState. The merge happens in a MediatorLiveData, which is converted to a Flow and
 * collected in init, with each update run under a mutex. Native mode needs access and a non-empty
 * token, while web mode needs access and a non-empty llsKey and hands out a WebView from the
 * holder. Separately, Compose state drives the welcome and app-setup prompts, and the sign-in,
 * restore and blocked actions log analytics events.
 */
package com.alravik.android.news.features.e_edition

import android.app.Application
import android.os.Message
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.core.di.UiLayer
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.e_edition.EEditionComposables.EEditionUiTextModel
import com.alravik.android.subscriptions.LaunchLoginUseCase
import com.alravik.android.subscriptions.LaunchRestorePurchaseUseCase
import com.alravik.android.subscriptions.SubscriptionRepository
import com.alravik.android.utils.PermissionStatus
import com.alravik.android.utils.PermissionStatus.Granted
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import android.graphics.Color as AC_Color

@HiltViewModel
class EEditionViewModel @Inject constructor(
  application: Application,
  private val preferencesRepository: IPreferencesRepository,
  private val subscriptionRepository: SubscriptionRepository,
  private val iAnalyticsService: IAnalyticsService,
  private val launchLoginUseCase: LaunchLoginUseCase,
  private val launchRestorePurchaseUseCase: LaunchRestorePurchaseUseCase,
  private val getTecnaviaBuildPropsUseCase: GetTecnaviaBuildPropsUseCase,
  private val webViewHolder: ENewspaperWebViewHolder,
  @UiLayer defaultDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {
  /**
   * The UI can invoke onRemind and onShowSetup but cannot write this state itself, because the
   * setter is private.
   */
  var formerPrintUserState by mutableStateOf(
    FormerPrintUserState(onRemind = ::remindLater, onShowSetup = ::showAppSetup)
  )
    private set

  private val _uiState = MutableStateFlow<EEditionUiState>(EEditionUiState.Loading)
  val uiState = _uiState.asStateFlow()

  private val externalStoragePermissionStatus = MutableLiveData<PermissionStatus>(Granted)
  private val popUpWebViewState = MutableLiveData<NewWindow>(NewWindow.Gone)

  /**
   * When the WebView asks for a new window, the state becomes Show and flows through the mediator
   * into WebViewAccess.newWindow. Setting value must happen on the main thread, while the dismiss
   * lambda uses postValue so it can be called from any thread.
   */
  private val callback = object : NewWindowCallback {
    override fun newWindow(message: Message?) {
      popUpWebViewState.value = NewWindow.Show(message) {
        popUpWebViewState.postValue(NewWindow.Gone)
      }
    }
  }
  private val tecnaviaBuildProps = MutableLiveData<TecnaviaBuildProps>()
  private val isNative = EEditionConfig.isNative
  private val mutex = Mutex()

  /**
   * The first build-props fetch finishes before collection starts, because both steps run in order
   * in the same coroutine; the lock is also taken around every updateAccess.
   */
  init {
    viewModelScope.launch {
      mutex.withLock {
        tecnaviaBuildProps.postValue(getTecnaviaBuildPropsUseCase())
      }
      // flowOn applies only upstream of itself, so the collect block still runs in the context of
      // viewModelScope.
      setUpDataFlow()
        .flowOn(defaultDispatcher)
        .collect { data -> mutex.withLock { updateAccess(data) } }
    }
  }

  /**
   * Welcome is always hidden here; app setup is shown only when onboarding has not yet been
   * acknowledged.
   */
  private fun showAppSetup() {
    formerPrintUserState = with(preferencesRepository) {
      if (getOnBoardingAcknowledged()) {
        formerPrintUserState.copy(showWelcome = false, showAppSetup = false)
      } else {
        formerPrintUserState.copy(showWelcome = false, showAppSetup = true)
      }
    }
  }

  private fun remindLater() {
    formerPrintUserState = formerPrintUserState.copy(showWelcome = false, showAppSetup = false)
  }

  /**
   * Only showWelcome changes here; showAppSetup keeps its current value.
   */
  fun isFormerPrintUser(isFormerPrint: Boolean) {
    formerPrintUserState = formerPrintUserState.copy(showWelcome = isFormerPrint)
  }

  /**
   * postValue takes effect later on the main thread, so this can be called off the main thread.
   */
  fun permissionUpdated(permissionStatus: PermissionStatus) {
    externalStoragePermissionStatus.postValue(permissionStatus)
  }

  private fun setUpDataFlow(): Flow<ViewModelData> {
    val data = MediatorLiveData<ViewModelData>()
    // The seed has hasAccess and llsKey both null, so updateAccess takes its null-access branch
    // until the repository emits.
    data.value = ViewModelData(null, null, TecnaviaBuildProps(), false, Granted, NewWindow.Gone)

    with(subscriptionRepository) {
      data.addSource(hasAccess) { b ->
        data.value = data.value?.copy(hasAccess = b)

        // In native mode, access turning true fetches props again. The new value re-enters through
        // the tecnaviaBuildProps source below, and this fetch does not take the mutex.
        if (b && isNative) {
          // refresh config data
          viewModelScope.launch {
            tecnaviaBuildProps.postValue(getTecnaviaBuildPropsUseCase())
          }
        }
      }

      data.addSource(llsKey) { s ->
        data.value = data.value?.copy(llsKey = s)

        // A non-empty key also triggers a fetch in native mode; a null or empty key does not.
        if (s.isNullOrEmpty().not() && isNative) {
          // refresh config data
          viewModelScope.launch {
            tecnaviaBuildProps.postValue(getTecnaviaBuildPropsUseCase())
          }
        }
      }

      data.addSource(this@EEditionViewModel.tecnaviaBuildProps) {
        data.value = data.value?.copy(buildProps = it)
      }

      data.addSource(loggedIn) { b ->
        data.value = data.value?.copy(loggedIn = b)
      }

      data.addSource(externalStoragePermissionStatus) {
        data.value = data.value?.copy(externalStoragePermissionStatus = it)
      }

      data.addSource(popUpWebViewState) {
        data.value = data.value?.copy(newWindow = it)
      }
    }

    return data.asFlow()
  }

  /**
   * Example: in web mode, hasAccess=true with llsKey="" gives Blocked, while llsKey=null gives
   * Loading even if hasAccess is false. In native mode, hasAccess=true with an empty token gives
   * Blocked(loggedIn).
   */
  private fun updateAccess(viewModelData: ViewModelData) {
    viewModelData.hasAccess?.let {
      if (isNative) {
        if (it && viewModelData.buildProps.token.isNotEmpty()) {
          _uiState.value = EEditionUiState.NativeAccess(viewModelData.buildProps)
        } else {
          _uiState.value = EEditionUiState.Blocked(viewModelData.loggedIn)
        }
      } else {
        if (!it || viewModelData.llsKey.isNullOrEmpty()) {
          if (viewModelData.llsKey == null) {
            _uiState.value = EEditionUiState.Loading
          } else {
            _uiState.value = EEditionUiState.Blocked(viewModelData.loggedIn)
          }
        } else {
          _uiState.value = EEditionUiState.WebViewAccess(
            webViewHolder.getWebView(callback),
            viewModelData.externalStoragePermissionStatus,
            viewModelData.newWindow
          ) { status ->
            externalStoragePermissionStatus.value = status
          }
        }
      }
    } ?: run {
      // This branch runs in native mode as well, so while the repository is uninitialised a
      // WebViewAccess state is emitted whatever isNative is.
      if (!subscriptionRepository.isInitialized()) {
        // subscription state not resolved yet, so the web view is shown
        _uiState.value = EEditionUiState.WebViewAccess(
          webViewHolder.getWebView(callback),
          viewModelData.externalStoragePermissionStatus,
          viewModelData.newWindow
        ) { status ->
          externalStoragePermissionStatus.value = status
        }
      } else {
        // Once the repository is initialised but access is still null, the screen waits in
        // Loading.
        _uiState.value = EEditionUiState.Loading
      }
    }
  }

  fun onBlocked() {
    // This only records the in-view event and launches nothing.
    iAnalyticsService.gaScreenAction(getApplication<Application>(), EVENT_IN_VIEW)
  }

  fun onSignIn() {
    iAnalyticsService.gaScreenAction(getApplication<Application>(), EVENT_SIGN_IN)
    launchLoginUseCase()
  }

  fun onRestorePurchase() {
    iAnalyticsService.gaScreenAction(getApplication<Application>(), EVENT_RESTORE)
    launchRestorePurchaseUseCase()
  }

  /**
   * This returns false outside WebViewAccess without asking the holder; otherwise it asks the
   * holder's WebView for back history.
   */
  fun canEPaperGoBack(): Boolean {
    return _uiState.value is EEditionUiState.WebViewAccess
      && webViewHolder.getWebView(callback).canGoBack()
  }

  /**
   * Each Blocked instance reads the blocker colours from config through
   * android.graphics.Color.parseColor, which throws IllegalArgumentException for a string it
   * cannot parse.
   */
  sealed class EEditionUiState {
    data class Blocked(val signedIn: Boolean) : EEditionUiState() {
      val backgroundGradient = Brush.linearGradient(
        listOf(
          Color(AC_Color.parseColor(EEditionConfig.blocker.background.gradientStart)),
          Color(AC_Color.parseColor(EEditionConfig.blocker.background.gradientEnd))
        )
      )
      val primaryText = EEditionUiTextModel(
        text = EEditionConfig.blocker.primaryMessage.text,
        textColor = Color(AC_Color.parseColor(EEditionConfig.blocker.primaryMessage.textColor))
      )
      val secondaryText = EEditionUiTextModel(
        text = EEditionConfig.blocker.secondaryMessage.text,
        textColor = Color(AC_Color.parseColor(EEditionConfig.blocker.secondaryMessage.textColor))
      )
      val offerButton = EEditionUiTextModel(
        text = EEditionConfig.blocker.offerButton.text,
        textColor = Color(AC_Color.parseColor(EEditionConfig.blocker.offerButton.textColor))
      )
      /**
       * spans and text are getters without backing fields, so reading them in this initializer
       * works even though they are declared below.
       */
      val footerText = EEditionUiTextModel(
        text = createAnnotatedText(
          spans = spans,
          text = text,
          style = SpanStyle(textDecoration = TextDecoration.Underline)
        ),
        textColor = Color(AC_Color.parseColor(EEditionConfig.blocker.footerMessage.textColor))
      )

      // remove sign in link is somehow the user is sign in already
      val spans: List<EEditionConfig.Span>?
        get() = EEditionConfig.blocker.footerMessage.spans?.let { spans ->
          if (signedIn) spans.filterNot { it.spanText.equals("Sign in", ignoreCase = true) }
          else spans
        }

      // if user is signed in already remove link
      val text: String
        get() = with(EEditionConfig.blocker.footerMessage.text) {
          // Any occurrence of "Sign in" in the footer blanks the whole footer text, not just the
          // link words.
          if (signedIn && indexOf("Sign in", ignoreCase = true) > -1) "" else this
        }
    }

    /**
     * This is shown both before access is known and in web mode when llsKey is still null.
     */
    object Loading : EEditionUiState()

    data class NativeAccess(val buildProps: TecnaviaBuildProps) : EEditionUiState()

    /**
     * updatePermissionStatus writes the status directly to the permission LiveData, so it must be
     * called on the main thread.
     */
    data class WebViewAccess(
      val webView: WebView,
      val externalStoragePermissionStatus: PermissionStatus,
      val newWindow: NewWindow,
      val updatePermissionStatus: (PermissionStatus) -> Unit
    ) : EEditionUiState()
  }

  data class FormerPrintUserState(
    val showWelcome: Boolean = false, val showAppSetup: Boolean = false,
    val onRemind: () -> Unit, val onShowSetup: () -> Unit,
  )

  /**
   * This is an immutable snapshot; each mediator source replaces one field through copy and emits
   * the whole object again.
   */
  private data class ViewModelData(
    val hasAccess: Boolean?,
    val llsKey: String?,
    val buildProps: TecnaviaBuildProps,
    val loggedIn: Boolean,
    val externalStoragePermissionStatus: PermissionStatus,
    val newWindow: NewWindow
  )

  sealed class NewWindow {
    object Gone : NewWindow()
    /**
     * message is the WebView's new-window Message, if one was given, and dismiss returns the state
     * to Gone.
     */
    class Show(val message: Message?, val dismiss: () -> Unit) : NewWindow()
  }

  interface NewWindowCallback {
    fun newWindow(message: Message?)
  }

  /**
   * These are the event names passed to gaScreenAction for the blocker's view, sign-in and restore
   * actions.
   */
  companion object {
    private const val EVENT_IN_VIEW = "signin_modal_inview"
    private const val EVENT_SIGN_IN = "signin_modal_signin"
    private const val EVENT_RESTORE = "signin_modal_restore"
  }
}
