/*
 * Holds sign-in and user-data state in a singleton companion, which opens login pages in a Chrome
 * Custom Tab or falls back to ActivityGup. Custom Tab redirects come back through
 * handleCustomTabsPath and handleDeepLinkPath. These store the session keys, report them, and
 * start one user-data request for the default base URL plus one per featured UAID. requestCount
 * tracks those outstanding requests so onSuccess can drop the listener after the last reply.
 * initialize must run first, because the lateinit use cases and the initialized flag gate almost
 * every network call, and most calls return quietly when it is false. Purchase validation runs in
 * a coroutine and reports back on a separate response dispatcher.
 */
package com.alravik.android.subscriptions

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_HISTORY
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.util.Log

import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsIntent

import com.alravik.android.content.gup.entities.GupBucketRequest
import com.alravik.android.content.gup.entities.GupBucketResponse
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.alravik_user_platform.GupContent
import com.alravik.android.alravik_user_platform.GupContentKt
import com.alravik.android.news.core.ui.ChromeCustomTab
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase
import com.alravik.android.subscriptions.domain.GupRepository
import com.alravik.android.subscriptions.domain.UrlData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Redirect path fragments appended to the app scheme in the tab URLs; an incoming path is matched
 * against them by substring to choose a branch in handleDeepLinkPath.
 */
private const val TAB_LOGIN_AUTHENTICATED = "login-authenticated/"
private const val TAB_LOGIN_SUCCESS = "login-success/"
private const val TAB_LOGIN_CANCEL = "login-cancel/"


class Gup {
  /**
   * The companion is both the CustomTabsCallback given to ChromeCustomTab and the GupListener for
   * tab-driven logins, so tab navigation events and user-data results both arrive here before
   * being forwarded to the stored listener.
   */
  companion object : CustomTabsCallback(), GupListener {

    private var loginBaseUrl: String = ""
    private var userBaseUrl: String = ""
    private lateinit var gupRepository: GupRepository
    private lateinit var gupContentKt: GupContentKt
    private lateinit var buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase
    private lateinit var buildUserDataUrlUseCase: BuildUserDataUrlUseCase

    private var defaultUAID: String = ""
    /**
     * Both lists are merged again on every multi-request call; uaidFeature maps a UAID to a
     * feature name, which the featureName overload of requestUserData searches in reverse.
     */
    private var localPublications: List<String>? = null
    private var uaidFeature: Map<String, String>? = null
    /**
     * Read by buildUserDataUrl on every call, so setting it affects all URLs built afterwards.
     */
    var deviceTargetingId: String? = null
    private var tab: ChromeCustomTab? = null
    /**
     * These stay empty unless custom tabs are enabled and a scheme is given, and getLoginUrl
     * returns null while loginUrlSuffix is empty.
     */
    private var loginUrlSuffix = ""
    private var createAccountUrlSuffix = ""
    private var activateUrlSuffix = ""
    /**
     * Seeded from llsKey in initialize and overwritten by an authenticated redirect; the public
     * requestUserData overload reads it as its default key.
     */
    private var longLivedSessionKey: String? = null
    private var sessionKey: String? = null
    private var anonymousId: String? = null

    private var initialized = false
    /**
     * True from a successful redirect until an error or the last counted success; while set,
     * hiding the tab is not treated as a cancel.
     */
    private var retrievingUser = false
    /**
     * Caller of the most recent launch; each launch replaces it, and cancel, error or the last
     * counted success clears it, so results after that are dropped.
     */
    private var listener: GupListener? = null
    private val mainScope = MainScope()
    /**
     * Outstanding user-data responses for a tab login, for example 3 with two featured UAIDs; each
     * onSuccess subtracts one.
     */
    private var requestCount = 0

    // Helper to create url for user data endpoint.
    private fun getUserBaseUrl(uaid: String? = null) = buildUserBaseUrlUseCase.execute(uaid)

    /**
     * May be called again, since every field is reassigned, but the early return below leaves tab
     * and the URL suffixes untouched when no Custom Tabs package is found, so on a first call the
     * launch methods use ActivityGup.
     */
    internal fun initialize(
      context: Context,
      customTabsEnabled: Boolean,
      useAndroidAppUrls: Boolean,
      loginBaseUrl: String,
      userBaseUrl: String,
      defaultUAID: String,
      uaidFeature: Map<String, String>? = null,
      localPublications: List<String>? = null,
      customScheme: String?,
      llsKey: String?,
      gupContentKt: GupContentKt,
      gupRepository: GupRepository,
      buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase,
      buildUserDataUrlUseCase: BuildUserDataUrlUseCase
    ) {

      this.loginBaseUrl = loginBaseUrl
      this.userBaseUrl = userBaseUrl
      this.defaultUAID = defaultUAID
      this.localPublications = localPublications
      this.uaidFeature = uaidFeature
      this.gupRepository = gupRepository
      this.gupContentKt = gupContentKt
      this.buildUserBaseUrlUseCase = buildUserBaseUrlUseCase
      this.buildUserDataUrlUseCase = buildUserDataUrlUseCase
      longLivedSessionKey = llsKey
      // Mark the SDK as initialized if the user baseUrl is present. Otherwise it can't do anything
      // useful.
      if (userBaseUrl.isNotEmpty()) initialized = true
      // Sets initialized only when userBaseUrl is non-empty; with an empty base URL every request
      // method below is a no-op or reports an error.
      Log.d("AdID", "Gup.initialize()")
      // Both the flag and a scheme are needed, because without a scheme there is nowhere for the
      // tab to redirect back to.
      if (customTabsEnabled && customScheme != null) {
        // Verify the package is installed.
        ChromeCustomTab.supportedPackage(context) ?: return // Don't add if custom tabs not available.

        val scheme2 = when (useAndroidAppUrls) {
          true -> "android-app://${context.applicationContext.packageName}" + "/" + "$customScheme/"
          else -> "$customScheme://"
        }

        // Build the url suffixes for login, account creation and activation.
        loginUrlSuffix =
          "authenticate/?authenticated-url=${scheme2}$TAB_LOGIN_AUTHENTICATED&success-url=${scheme2}$TAB_LOGIN_SUCCESS&cancel-url=${scheme2}$TAB_LOGIN_CANCEL"

        // Same redirects as login, plus requested-state=create-account so the page opens on
        // account creation.
        createAccountUrlSuffix =
          "authenticate/?requested-state=create-account&authenticated-url=${scheme2}$TAB_LOGIN_AUTHENTICATED&success-url=${scheme2}$TAB_LOGIN_SUCCESS&cancel-url=${scheme2}$TAB_LOGIN_CANCEL"

        // Uses the account-lookup path with the same three redirect URLs, so a redeemed code
        // returns through the same authenticated, success and cancel handling.
        activateUrlSuffix =
          "account-lookup/?authenticated-url=${scheme2}$TAB_LOGIN_AUTHENTICATED&success-url=${scheme2}$TAB_LOGIN_SUCCESS&cancel-url=${scheme2}$TAB_LOGIN_CANCEL"
        // Passing this companion as the callback routes the tab's navigation events to
        // onNavigationEvent.
        tab = ChromeCustomTab(context, loginBaseUrl, this)
      } else {
        tab = null
      }
    }

    /**
     * Returns null when no login suffix was built, that is, when custom tabs are disabled or
     * unavailable.
     */
    fun getLoginUrl(
      longLivedSessionKey: String?,
      anonymousId: String?,
      qsps: String? = null
    ) = when {
      loginUrlSuffix.isEmpty() -> null
      else -> buildLoginUrl(loginUrlSuffix, longLivedSessionKey, anonymousId, qsps)
    }

    /**
     * The referrer tells the browser which app opened it. NO_HISTORY keeps the tab out of the back
     * stack, and NEW_TASK permits launching from a non-activity context.
     */
    private fun addIntentExtras(it: CustomTabsIntent, pkgName: String): CustomTabsIntent {
      // Add referrer.
      val referrerUri = Uri.parse("android-app://$pkgName")
      it.intent.putExtra(Intent.EXTRA_REFERRER, referrerUri)
      // Add URI handler flags.
      it.intent.addFlags(FLAG_ACTIVITY_NO_HISTORY)
      it.intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
      it.intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP)
      return it
    }

    // Launch a custom tab or the provided UAID webview activity.
    fun launchLogin(
      context: Context,
      longLivedSessionKey: String?,
      sessionKey: String?,
      anonymousId: String?,
      gupListener: GupListener?,
      qsps: String? = null
    ) {
      // Stored so that redirect callbacks on the companion can forward to this caller; on the
      // fallback path ActivityGup receives gupListener directly.
      listener = gupListener
      // apply returns the tab itself, so the elvis branch runs only when tab is null and never
      // after show.
      tab?.apply {
        val intent = addIntentExtras(buildIntent(), context.packageName)
        show(
          url = buildLoginUrl(loginUrlSuffix, longLivedSessionKey, anonymousId, qsps),
          customTabsIntent = intent
        )
      } ?: ActivityGup.launchLogin(
        context = context,
        gupListener = gupListener,
        llsKey = longLivedSessionKey,
        sessionKey = sessionKey,
        anonymousId = anonymousId,
        trackingQsps = qsps
      )
    }

    // launch a custom tab or the provided UAID webview activity for account creation
    fun launchCreateAccount(
      context: Context,
      gupListener: GupListener,
      anonymousId: String?,
      qsps: String? = null
    ) {
      listener = gupListener
      tab?.apply {
        val intent = addIntentExtras(buildIntent(), context.packageName)
        // No long-lived key is sent, so account creation always starts without an existing
        // session.
        show(
          url = buildLoginUrl(createAccountUrlSuffix, null, anonymousId, qsps),
          customTabsIntent = intent
        )
      } ?: ActivityGup.launchCreateAccount(
        context = context,
        gupListener = gupListener,
        anonymousId = anonymousId,
        trackingQsps = qsps
      )
    }

    // launch a custom tab or the provided UAID webview activity to activate a redeem code
    fun launchActivateAccess(
      context: Context,
      gupListener: GupListener,
      anonymousId: String?,
      qsps: String? = null
    ) {
      listener = gupListener
      tab?.apply {
        val intent = addIntentExtras(buildIntent(), context.packageName)
        show(
          url = buildLoginUrl(activateUrlSuffix, null, anonymousId, qsps),
          customTabsIntent = intent
        )
      } ?: ActivityGup.launchActivate(
        context = context,
        gupListener = gupListener,
        anonymousId = anonymousId,
        trackingQsps = qsps
      )
    }

    // GupListener (enclosing custom tab login events). User success just forwarded as content
    // listener
    override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
      // Each featured request also calls back here, so the listener can receive several successes
      // for one login, with different feature names.
      listener?.onSuccess(user, jsonUser, featureName)
      // Using <= 0 instead of == 0 also clears state when successes arrive without a counted
      // request, for example after gupLogout, which leaves the count below zero.
      requestCount--
      if (requestCount <= 0) {
        listener = null
        retrievingUser = false
      }
    }

    // Forward the received session keys.
    override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) =
      listener?.onAuthenticated(llSessionKey, sessionKey) ?: Unit

    // Forward onCancel.
    override fun onCancel() {
      // retrievingUser is left as it is, because a cancel arrives only from the redirect or
      // tab-hidden paths.
      listener?.onCancel()
      listener = null
    }

    // Forward onError.
    override fun onError(failOpen: Boolean, isNetworkError: Boolean) {
      // Clears both the listener and the retrieval flag, so a later tab-hidden event reports a
      // cancel again.
      listener?.onError(failOpen, isNetworkError)
      listener = null
      retrievingUser = false
    }

    // Parse path and forward to user login state.
    fun handleCustomTabsPath(path: String) = path
      .let {
        // Collects every query parameter; with duplicate names, associateBy keeps the last value.
        // The result is false when no tab message occurs in the path, otherwise
        // handleDeepLinkPath's result.
        UrlQuerySanitizer().apply {
          // Accept all parameters.
          setAllowUnregisteredParamaters(true)
          setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getUrlAndSpaceLegal())
          parseUrl(path)
        }
          .parameterList
          .associateBy({ p -> p.mParameter }, { p -> p.mValue })
          .let { r -> TAB_MESSAGES.find { path.contains(it) }?.let { handleDeepLinkPath(it, r) } }
      }
      ?: false

    /**
     * Returns true for every matched message except a success with no key read, which returns
     * false. An authenticated redirect with lls-key=abc and no session-key stores "abc", leaves
     * sessionKey null and recurses into the success branch.
     */
    private fun handleDeepLinkPath(url: String, returnParams: Map<String, String>?): Boolean = true.also {
      when (url) {
        TAB_LOGIN_AUTHENTICATED -> {
          longLivedSessionKey = returnParams?.get("lls-key")
          sessionKey = returnParams?.get("session-key")
          // Report an error if no key came back, otherwise continue as a successful login.
          if (longLivedSessionKey == null && sessionKey == null) onError(true, false)
          else handleDeepLinkPath(TAB_LOGIN_SUCCESS, returnParams)
        }

        // A success redirect that arrives directly relies on keys stored by an earlier
        // authenticated redirect on this companion.
        TAB_LOGIN_SUCCESS -> {
          // Ensure a token has been read out.
          if (longLivedSessionKey == null && sessionKey == null) return false
          // Launch retrieval of user info.
          Gup.retrievingUser = true
          // The keys are reported before any user data is requested, so the caller has them when
          // results arrive.
          onAuthenticated(longLivedSessionKey, sessionKey)
          // The count comes from the listener overload, for example 1 + 2 = 3 with two featured
          // UAIDs, or 0 when not initialized.
          Gup.requestCount =
            requestUserData(longLivedSessionKey, anonymousId, this)
        }

        TAB_LOGIN_CANCEL -> onCancel()
      }
    }

    // Will get notified when the tab becomes inactive or not.
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
      super.onNavigationEvent(navigationEvent, extras)
      // Codes follow the CustomTabsCallback navigation constants and are used only for logging.
      val navCode = when (navigationEvent) {
        1 -> "NAVIGATION_STARTED"
        2 -> "NAVIGATION_FINISHED"
        3 -> "NAVIGATION_FAILED"
        4 -> "NAVIGATION_ABORTED"
        5 -> "TAB_SHOWN"
        6 -> "TAB_HIDDEN"
        else -> "other"
      }
      Log.w("CustomTabs", "onNavigationEvent: Code = $navCode")
      // TAB_HIDDEN with no retrieval running means the user closed the tab without finishing,
      // which is reported as a cancel.
      if (navigationEvent == 6 && !retrievingUser) {
        // Cancel if abandoned.
        onCancel()
      }
    }

    fun gupLogout() {
      if (initialized) {
        // Logs out at the default base URL, then refetches the user with no keys; that single
        // response returns through onSuccess to the current listener.
        GupContent.gupLogout2(
          getUserBaseUrl()
        )
        requestUserData(null, null, null, this)
      }
    }

    /**
     * Keys each entry by getNativeUaid() and keeps the entry as the value; when two entries share
     * a key, the later one wins.
     */
    fun uaidPublicationMap(localPublications: List<String>?): Map<String, String> {
      val uaidPublicationMap =
        localPublications?.associateBy { uaid -> uaid.getNativeUaid() } ?: emptyMap()
      return uaidPublicationMap
    }

    /**
     * Publications override features on the same UAID key; two null inputs give an empty map, so
     * only the default request is made.
     */
    fun mergeFeaturesAndPublications(
      uaidFeature: Map<String, String>?,
      localPublications: List<String>?
    ): Map<String, String> {
      val uaidFeatureMap = uaidFeature?.toMutableMap() ?: mutableMapOf()
      uaidFeatureMap.putAll(uaidPublicationMap(localPublications))
      return uaidFeatureMap
    }

    /**
     * Uses the stored long-lived key and anonymousId, so after a tab login it reuses the keys from
     * the redirect.
     */
    fun requestUserData(
      uaidFeatureMap: Map<String, String>? = null,
      localPublications: List<String>,
      saveUser: (user: GupUser, json: String, featureName: String?) -> Unit
    ) {
      requestUserData(
        llSessionKey = longLivedSessionKey,
        anonymousId,
        uaidFeatureMap,
        localPublications,
        saveUser
      )
    }

    // Launch async task to get and parse user data.
    private fun requestUserData(
      llSessionKey: String?,
      anonymousId: String?,
      uaidFeature: Map<String, String>? = null,
      localPublications: List<String>? = null,
      saveUser: (user: GupUser, json: String, featureName: String?) -> Unit
    ) {
      // Makes one request for the default base URL, then one per merged UAID; each featured
      // handler carries its feature name so saveUser can tell the responses apart.
      if (!initialized) return
      GupUserHandler(saveUser).apply {
        val userUrl = buildUserDataUrl(
          baseUrl = getUserBaseUrl(),
          urlSuffix = "user/",
          llSessionKey = llSessionKey,
          anonymousId = anonymousId
        )
        print("Gup user url: ${getUserBaseUrl()}")
        GupContent.requestUserDataRaw(
          userUrl,
          this
        )
      }
      // Requests featured user data based on provided list
      val uaidFeatureMap = mergeFeaturesAndPublications(
        uaidFeature,
        localPublications
      )
      uaidFeatureMap.keys.forEach { featuredUAID ->
        GupUserHandler(
          saveUser,
          uaidFeatureMap[featuredUAID]
        ).also {
          val userUrl = buildUserDataUrl(
            baseUrl = getUserBaseUrl(
              uaid = featuredUAID
            ),
            urlSuffix = "user/",
            llSessionKey = llSessionKey,
            anonymousId = anonymousId
          )
          print("Gup user url: ${getUserBaseUrl(uaid = featuredUAID)}")
          GupContent.requestUserDataRaw(
            userUrl,
            it
          )
        }
      }
    }

    // Launch async task to get and parse user data.
    fun requestUserData(
      longLivedSessionKey: String?,
      anonymousId: String?,
      listener: GupListener
    ) = when (initialized) {
      // The default request carries no feature name, and each featured request passes its feature
      // name to the listener.
      true -> GupUserListener(listener)
        .let {
          GupContent.requestUserDataRaw(
            buildUserDataUrl(getUserBaseUrl(), "user/", longLivedSessionKey, anonymousId),
            it
          )
          val uaidFeatureMap = mergeFeaturesAndPublications(uaidFeature, localPublications)
          uaidFeatureMap.keys.forEach { featuredUAID ->
            val url = buildUserDataUrl(
              baseUrl = getUserBaseUrl(featuredUAID),
              urlSuffix = "user/",
              llSessionKey = longLivedSessionKey,
              anonymousId = anonymousId
            )
            GupContent.requestUserDataRaw(
              url,
              GupUserListener(
                listener = listener,
                featureName = uaidFeatureMap[featuredUAID],
                url = when (uaidFeatureMap[featuredUAID].equals("puzzle")) {
                  true -> url
                  false -> null
                }
              )
            )
          }
          // Returns the number of requests started, which is what handleDeepLinkPath uses to set
          // requestCount.
          1 + uaidFeatureMap.keys.size
        }

      // No requests are made, so a caller counting replies gets zero.
      false -> 0
    }

    fun requestUserData(
      longLivedSessionKey: String?,
      anonymousId: String?,
      featureName: String? = null,
      listener: GupListener
    ) {
      // Lookup UAID based on feature
      var isUAID: String? = null
      // Takes the first UAID whose feature equals featureName; with no match, or with no
      // featureName, isUAID stays null and the default base URL is used.
      if (featureName != null && uaidFeature != null) {
        isUAID = uaidFeature?.keys?.firstOrNull {
          uaidFeature!![it].equals(featureName)
        }
      }
      if (initialized) {
        GupUserListener(listener, featureName)
          .let {
            val url = buildUserDataUrl(
              baseUrl = getUserBaseUrl(isUAID),
              urlSuffix = "user/",
              llSessionKey = longLivedSessionKey,
              anonymousId = anonymousId
            )
            GupContent.requestUserDataRaw(url,it)
          }
      }
    }

    /**
     * Does nothing without initialization; otherwise onSuccess gets the parsed status and onError
     * gets no details.
     */
    fun <T : GupStatus> validatePurchaseCoroutine(
      purchase: Any,
      anonymousId: String?,
      llSessionKey: String?,
      onSuccess: (GupStatus) -> Unit,
      onError: () -> Unit,
      dispatcher: CoroutineDispatcher = Dispatchers.IO,
      responseDispatcher: CoroutineDispatcher = Dispatchers.Main
    ) {
      if (!initialized) {
        return
      }

      mainScope.launch(dispatcher) {
        // The trailing slash is removed from the base URL before it is passed to validateReceipt,
        // and a failure's stack trace is printed before the result switches dispatchers.
        gupContentKt.validateReceipt<T>(
          baseUrl = getUserBaseUrl().removeSuffix("/"),
          anonymousId = anonymousId,
          llSessionKey = llSessionKey,
          body = purchase,
        ).onFailure {
          it.printStackTrace()
        }.let {
          withContext(responseDispatcher) {
            when (it.isSuccess) {
              true -> { onSuccess(it.getOrThrow() as T) }
              else -> {
                onError()
              }
            }
          }
        }
      }
    }

    // Creates login url with needed query parameters.
    fun buildLoginUrl(
      suffix: String,
      llSessionKey: String?,
      anonymousId: String?,
      qsps: String? = null
    ) = buildUserDataUrl(loginBaseUrl, suffix, llSessionKey, anonymousId, qsps)

    /**
     * The fifth argument is sent as the qsps field of UrlData, which is how tracking query
     * parameters from buildLoginUrl reach the URL.
     */
    private fun buildUserDataUrl(
      baseUrl: String,
      urlSuffix: String,
      llSessionKey: String?,
      anonymousId: String? = null,
      newStandsAdId: String? = null
    ) = buildUserDataUrlUseCase.execute(
      urlData = UrlData(
        baseUrl = baseUrl,
        suffix = urlSuffix,
        llsKey = llSessionKey,
        anonymousId = anonymousId,
        qsps = newStandsAdId,
        deviceTargetingId = deviceTargetingId
      )
    )

    // Updates a subscription without the caller needing the base url.
    fun updateSubscription(
      llSessionKey: String?,
      purchase: Any,
      uaid: String? = null,
      listener: StatusListener? = null
    ) {
      if (!initialized) return

      GupStatusListener(listener).let {
        // The lls-key header is added only when a key is given; without a key the request is sent
        // with no headers.
        val headers = mutableMapOf<String, String>().apply {
          llSessionKey?.let { token ->
            put("lls-key", token)
          }
        }
        GupContent.updateSubscription(
          getUserBaseUrl(uaid).removeSuffix("/"),
          headers,
          purchase,
          it
        )
      }
    }

    /**
     * Posted to the default base URL; does nothing when not initialized.
     */
    fun postSubscribeEvent(guid: String) {
      if (initialized) {
        GupContent.postSubscribeEvent(
          getUserBaseUrl(),
          guid
        )
      }
    }

    /**
     * Same gating and base URL as postSubscribeEvent.
     */
    fun postAccountCreatedEvent(guid: String) {
      if (initialized) {
        GupContent.postAccountCreatedEvent(
          getUserBaseUrl(),
          guid
        )
      }
    }

    fun getUserTopicPreferences(
      listener: ContentRetrievalListener<GupBucketResponse>,
      clientId: String?,
      longLivedSessionKey: String?,
      atyponid: String?,
      cam_eid: String?,
      anonymousId: String?,
      uaid: String? = null
    ) {
      // When not initialized, this method reports an error to the listener; updateGupBucket below
      // stays silent in that case.
      if (initialized) {
        GupContent.getUserTopicPreferences(
          getUserBaseUrl(uaid),
          listener,
          clientId,
          longLivedSessionKey,
          atyponid,
          cam_eid,
          anonymousId
        )
      } else {
        listener.onError(Exception("GUP user base URL not set"))
      }
    }

    fun updateGupBucket(
      listener: ContentRetrievalListener<Unit>,
      request: GupBucketRequest,
      clientId: String?,
      longLivedSessionKey: String?,
      atyponid: String?,
      camEid: String?,
      anonymousId: String?,
      uaid: String? = null
    ) {
      // When not initialized the listener is never called, so callers should not wait on it.
      if (this@Companion.initialized) {
        GupContent.updateGupBucket(
          getUserBaseUrl(uaid),
          listener,
          request,
          clientId,
          longLivedSessionKey,
          atyponid,
          camEid,
          anonymousId
        )
      }
    }
  }
}
