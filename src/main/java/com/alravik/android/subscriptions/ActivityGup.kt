/*
 * Hosts a WebView that runs a login, create-account or activate web flow and passes each result on
 * to a caller-supplied GupListener held in a static field. The companion launch helpers store that
 * listener and then start this activity with an OPERATION extra, and onCreate uses the extra to
 * pick the URL suffix to load. The GupWebViewClient built in onCreate is given this activity as
 * its GupListener, so page results arrive in the overrides below. Each override forwards the
 * result to the static listener and decides whether to finish. finish clears the static listener,
 * so no later result reaches the previous caller.
 */
package com.alravik.android.subscriptions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.content.gup.entities.GupUser

/**
 * An activity to authenticate the user through a web view.
 */
class ActivityGup: AppCompatActivity(), FragmentDialogError.Listener, GupListener {

    /**
     * Only longLivedSessionKey and anonymousId are read from the intent in onCreate. They stay
     * null when the launcher omitted the value, because the launch helpers add an extra only when
     * its argument is non-null.
     */
    var longLivedSessionKey: String? = null
    var sessionKey: String? = null
    var anonymousId: String? = null
    var uaid: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)

        longLivedSessionKey = intent?.getStringExtra(LLS_KEY)
        anonymousId = intent?.getStringExtra(ANONYMOUS_ID)

        val webView = findViewById<WebView>(R.id.login_webview)

        // The client is set before loadUrl, so the first page's navigations already go through it.
        webView.webViewClient = GupWebViewClient(webView, anonymousId, this)
        webView.settings.javaScriptEnabled = true

        // Only CREATE_ACCOUNT and ACTIVATE are matched explicitly. LOGIN, a missing extra or any
        // other value falls into the else branch and loads the login suffix. Only that branch
        // passes longLivedSessionKey; the other two pass null in its place.
        when(intent?.getStringExtra(OPERATION)) {
            CREATE_ACCOUNT -> webView.loadUrl(Gup.buildLoginUrl(GUP_CREATE_ACCOUNT_URL_SUFFIX, null, anonymousId = intent?.getStringExtra(ANONYMOUS_ID), qsps = intent?.getStringExtra(
                QSPS)))
            ACTIVATE -> webView.loadUrl(Gup.buildLoginUrl(GUP_ACTIVATE_ACCESS_URL_SUFFIX, null, anonymousId = intent?.getStringExtra(ANONYMOUS_ID), qsps = intent?.getStringExtra(
                QSPS)))
            else -> webView.loadUrl(Gup.buildLoginUrl(GUP_LOGIN_URL_SUFFIX, longLivedSessionKey, intent?.getStringExtra(ANONYMOUS_ID), qsps = intent?.getStringExtra(QSPS)))
        }
    }

    /**
     * The listener is called before the shared counter is decremented. For example, with
     * requestCount at 2 the first success leaves 1 and the activity stays open, and the second
     * success reaches 0 and finishes it. With requestCount at 0, the first success gives -1, which
     * still finishes.
     */
    override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
        listener?.onSuccess(user, jsonUser, featureName)

        // Finish this activity once no more requests are pending.
        if(--requestCount <= 0) { finish() }
    }

    /**
     * Authentication alone does not close the activity; only success, cancel or dismissal of the
     * error dialog do.
     */
    override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {
        listener?.onAuthenticated(llSessionKey, sessionKey)
    }

    /**
     * The listener must be notified before finish, because finish sets it to null.
     */
    override fun onCancel() {
        listener?.onCancel()
        finish()
    }

    /**
     * The activity stays open after an error; it closes only when the dialog reports onDismiss.
     */
    override fun onError(failOpen: Boolean, isNetworkError: Boolean) {
        listener?.onError(failOpen, isNetworkError)

        // failOpen is checked first, so when both flags are true the fail-open message is shown.
        val resId = when {
            failOpen -> R.string.error_message_fail_open
            isNetworkError -> R.string.error_message_no_network
            else -> R.string.error_message_unknown_error
        }

        // show throws IllegalStateException once the activity state is saved. In that case no
        // dialog appears, and the activity is not finished from this path.
        try {
            FragmentDialogError.newInstance(resId).show(supportFragmentManager, DIALOG_TAG)

        } catch (e: IllegalStateException) {
            // FragmentManager may have been saved.
        }
    }

    /**
     * Implementation of [FragmentDialogError.Listener]
     *
     * Finish this [Activity] on click the ok button of the error dialog.
     */
    override fun onDismiss() {
        finish()
    }

    /**
     * Every exit path goes through here. Nulling the static field drops the reference to the
     * caller and keeps late callbacks from reaching it.
     */
    override fun finish() {
        listener = null
        super.finish()
    }

    /**
     * Static helper methods and attributes.
     */
    companion object {

        /**
         * Callback for the results of the web flow.
         * Set by the launch methods.
         */
        var listener: GupListener? = null

        /**
         * Shared by every instance and never reset in this file; onSuccess finishes the activity
         * once it is at or below zero.
         */
        var requestCount = 0

        /**
         * The static listener is overwritten on each launch, so results go to the most recent
         * caller. Null arguments are left out of the intent, and getStringExtra then yields null
         * in onCreate.
         */
        @JvmStatic
        @JvmOverloads
        fun launchLogin(context: Context, gupListener: GupListener?, llsKey: String?, sessionKey: String?, anonymousId: String?, trackingQsps: String? = null) {
            // Set the calling activity as callback.
            listener = gupListener
            val loginIntent = Intent(context, ActivityGup::class.java).putExtra(OPERATION, LOGIN)
            if(trackingQsps != null) { loginIntent.putExtra(QSPS, trackingQsps) }
            if(llsKey != null) { loginIntent.putExtra(LLS_KEY, llsKey) }
            if(sessionKey != null) { loginIntent.putExtra(SESSION_KEY, sessionKey) }
            if(anonymousId != null) { loginIntent.putExtra(ANONYMOUS_ID, anonymousId) }

            context.safeStartActivity(loginIntent)
        }


        /**
         * Same listener handling as launchLogin; no session keys are passed for account creation.
         */
        @JvmStatic
        @JvmOverloads
        fun launchCreateAccount(context: Context, gupListener: GupListener?, anonymousId: String?, trackingQsps: String? = null) {
            // Set the calling activity as callback.
            listener = gupListener
            val createAccountIntent = Intent(context, ActivityGup::class.java).putExtra(OPERATION, CREATE_ACCOUNT)
            if(anonymousId != null) { createAccountIntent.putExtra(ANONYMOUS_ID, anonymousId) }
            if(trackingQsps != null) { createAccountIntent.putExtra(QSPS, trackingQsps) }
            context.safeStartActivity(createAccountIntent)
        }

        /**
         * Identical to launchCreateAccount except for the OPERATION value, which makes onCreate
         * load the activate suffix.
         */
        @JvmStatic
        @JvmOverloads
        fun launchActivate(context: Context, gupListener: GupListener?, anonymousId: String?, trackingQsps: String? = null) {
            // Set the calling activity as callback.
            listener = gupListener

            val loginIntent = Intent(context, ActivityGup::class.java).putExtra(OPERATION, ACTIVATE)
            if(anonymousId != null) { loginIntent.putExtra(ANONYMOUS_ID, anonymousId) }
            if(trackingQsps != null) { loginIntent.putExtra(QSPS, trackingQsps) }
            context.safeStartActivity(loginIntent)
        }

    }
}

/**
 * The launch helpers and onCreate must use the same extra keys and OPERATION values for the extras
 * to be found.
 */
private const val OPERATION = "operation"
private const val LOGIN = "login"
private const val CREATE_ACCOUNT = "createAccount"
private const val ACTIVATE = "activateAccess"
private const val LLS_KEY = "llsKey"
private const val SESSION_KEY = "sessionKey"
private const val UAID = "uaid"
private const val ANONYMOUS_ID = "anonymousId"
private const val QSPS = "qsps"

private const val DIALOG_TAG = "ActivitySam.ErrorDialog"

/**
 * These callback URLs are embedded in each suffix below as authenticated-url, success-url and
 * cancel-url, and are exported together in GUP_MESSAGES so a web client can recognise them.
 */
private const val GUP_SUCCESS_CALLBACK = "app://login-success/"
private const val GUP_CANCEL_CALLBACK = "app://login-cancel/"
private const val GUP_AUTHENTICATED_CALLBACK = "app://login-authenticated/"
internal val GUP_MESSAGES = arrayOf(GUP_SUCCESS_CALLBACK, GUP_CANCEL_CALLBACK, GUP_AUTHENTICATED_CALLBACK)
private const val GUP_ACTIVATE_ACCESS_URL_SUFFIX = "account-lookup/?authenticated-url=${GUP_AUTHENTICATED_CALLBACK}&success-url=${GUP_SUCCESS_CALLBACK}&cancel-url=${GUP_CANCEL_CALLBACK}"
private const val GUP_LOGIN_URL_SUFFIX = "authenticate/?authenticated-url=${GUP_AUTHENTICATED_CALLBACK}&success-url=${GUP_SUCCESS_CALLBACK}&cancel-url=${GUP_CANCEL_CALLBACK}"
private const val GUP_CREATE_ACCOUNT_URL_SUFFIX = "authenticate/?requested-state=create-account&authenticated-url=${GUP_AUTHENTICATED_CALLBACK}&success-url=${GUP_SUCCESS_CALLBACK}&cancel-url=${GUP_CANCEL_CALLBACK}"

/**
 * Unwraps baseContext step by step; for example, a ContextThemeWrapper around an Activity returns
 * that Activity. The loop ends at the first base that is not a ContextWrapper, and the method then
 * throws.
 */
fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("No Activity Found")
}

/***
 * This method is rather used to start a new activity. It checks if there is an activity running within the context.
 * If an activity is not running it will add an 'addFlags (Intent.FLAG_ACTIVITY_NEW_TASK)' to start activity.
 */
fun Context.safeStartActivity(intent: Intent) {
    // The Activity found is discarded; only whether one exists matters. Android requires
    // FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not an Activity.
    try { findActivity() } catch (e: IllegalStateException) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    startActivity(intent)
}
