/*
 * Fills the shared Android CookieManager for a WebView page with a consent cookie, plus session,
 * anonymous-id and user-profile cookies when SubscriptionManager returns them. The cookies go to a
 * configured cookie domain, or else to the page's host. The user-profile cookie is JSON serialized
 * and then URL-encoded, and it carries a SHA-256 hex digest of the normalized email. clearCookies
 * removes every cookie from the same store and flushes it.
 */
package com.alravik.android.extensions

import android.webkit.CookieManager
import android.webkit.WebView

import com.alravik.android.content.utils.Utils
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.AppConfigValues
import com.alravik.android.utils.DateFormatUtil

import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun WebView.setCookies(url: String, targeting: String) {
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(this, true)

    var domain = ""
    // The configured cookieDomain is used only when a hostname is configured and the url contains
    // it; otherwise domain stays empty and the host fallback below runs.
    if (AppConfigValues.hostname != null && url.contains(AppConfigValues.hostname!!)) {
        if (AppConfigValues.cookieDomain != null) {
            domain = AppConfigValues.cookieDomain!!
        }
    }
    if (domain.isEmpty()) {
        try {
            val uri = URI(url)
            domain = uri.host ?: ""
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        if (domain.contains("www.")) domain = domain.substring(3)
        // Only the host fallback gets the scheme prefix; a configured cookieDomain is passed on
        // unchanged.
        domain = "https://$domain"
    }

    // get consent value
    var consentValue = ""
    consentValue += "isIABGlobal=false&datestamp=" + DateFormatUtil.format(
        "EEE MMM dd yyyy HH:mm:ss 'GMT'Z '('zzzz')'",
        Date()
    )
    // targeting fills the value for group 4, and the raw url goes in as landingPath; the whole
    // consent string is URL-encoded only when the cookie is set.
    consentValue += "&version=5.14.0&AwaitingReconsent=false&groups=1:1,2:1,3:1,4:$targeting&landingPath=$url"

    val longLivedSessionKey = SubscriptionManager.getLongLivedSessionKey(context)
    val anonymousId = SubscriptionManager.getAnonymousId(context)
    val gupUser = SubscriptionManager.getGupUser(context)

    try {
        // set consent cookies
        cookieManager.setCookie(domain, "OptanonConsent=" + URLEncoder.encode(consentValue, "UTF-8"))
        if (longLivedSessionKey != null)
            cookieManager.setCookie(domain, "gup_lsid=$longLivedSessionKey")
        if (anonymousId != null)
            cookieManager.setCookie(domain, "gup_anonid=$anonymousId")
        if (gupUser != null) {
            // hasKnownAccess fills two fields, the timestamp is in epoch seconds, and a null or
            // empty email gives a null hash.
            val gupLngCookie = GupLngCookie(
                true,
                SubscriptionManager.hasKnownAccess(context),
                SubscriptionManager.hasKnownAccess(context),
                gupUser.welcomeName,
                gupUser.hasMarketAccess(),
                gupUser.getPianoToken(),
                System.currentTimeMillis() / 1000,
                if (gupUser.email.isNullOrEmpty()) null else sha256(Utils.normalizeEmail(gupUser.email!!))
            )
            cookieManager.setCookie(domain, "gup_lng=" + URLEncoder.encode(Json.encodeToString(gupLngCookie), "UTF-8"))
        }
    } catch (e: UnsupportedEncodingException) {
    }
}

fun WebView.clearCookies() {
    val cookieManager = CookieManager.getInstance()
    // A null callback means completion isn't observed; flush persists the removal.
    cookieManager.removeAllCookies(null)
    cookieManager.flush()
}

/**
 * Returns null if SHA-256 or UTF-8 is unavailable.
 */
private fun sha256(base: String): String? {
    return try {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.reset()
        val hash = digest.digest(base.toByteArray(charset("UTF-8")))
        // The signum 1 keeps the hash positive. Leading zeros are padded back, so the hex string
        // is always 64 characters.
        val hexString = BigInteger(1, hash).toString(16).padStart(64, '0')

        hexString
    } catch (ex: NoSuchAlgorithmException) {
        null
    } catch (ex: UnsupportedEncodingException) {
        null
    }
}
