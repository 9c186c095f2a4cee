/*
 * Opens web pages in a Custom Tab of a browser package that supports them. Construction binds the
 * service and asks for warmup and a prefetch of the constructor URL. The client only arrives in
 * the connection callback, so flags hold those requests until the callback replays them. The
 * session is made lazily from the callback and shared by prefetch and buildIntent. show and unbind
 * act only while packageName is set.
 */
package com.alravik.android.news.core.ui

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/**
 * Binds the Custom Tabs service on construction, until [unbind], and queues warmup and URL
 * prefetch until the service connects.
 */
class ChromeCustomTab(
    private val context: Context,
    private val url: String?,
    private val callback: CustomTabsCallback?
) {

    /**
     * Set when binding starts, cleared by unbind.
     */
    private var packageName: String? = null
    private var client: CustomTabsClient? = null
    private var session: CustomTabsSession? = null
    /**
     * Set when a request comes before a client exists; the connection callback replays and clears
     * them.
     */
    private var warmupWhenReady = false
    private var mayLaunchWhenReady = false

    private val connection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            // Stored before the replays, since warmup and mayLaunch do nothing without a client.
            this@ChromeCustomTab.client = client
            if (warmupWhenReady) {
                warmup()
            }
            if (mayLaunchWhenReady) {
                mayLaunch()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            this@ChromeCustomTab.client = null
            this@ChromeCustomTab.session = null
        }
    }

    /**
     * The client is still null here, so these calls only set the pending flags.
     */
    init {
        bindCustomTabService()
        warmup()
        mayLaunch()
    }

    private fun getSession(): CustomTabsSession? {
        // Needs a callback and a client; the session is then cached, and with no callback it stays
        // null.
        if (this.callback != null && this.session == null) {
            this.session = this.client?.newSession(this.callback)
            return this.session
        }
        return this.session
    }

    private fun warmup() {
        warmupWhenReady = true
        client?.let {
            warmupWhenReady = false
            it.warmup(0L)
        }
    }

    private fun mayLaunch() {
        // Prefetch needs both a client and a session; if either is missing, the flag stays set.
        with(getSession()) {
            if (url != null) {
                mayLaunchWhenReady = true
                client?.let {
                    if (this != null) {
                        this.mayLaunchUrl(Uri.parse(url), null, null)
                        mayLaunchWhenReady = false
                    }
                }
            }
        }
    }

    companion object {
        fun supportedPackage(context: Context): String? {
            // If the library finds no package on its own, every activity that views a web URL
            // becomes a candidate, with the default handler ignored.
            var packageName = CustomTabsClient.getPackageName(context, null)
            if (packageName == null) {
                val viewIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.example.com")
                )
                val resolvedActivityList =
                    context.packageManager.queryIntentActivities(
                        viewIntent,
                        PackageManager.MATCH_ALL
                    )

                val packagesSupportingCustomTabs = mutableListOf<String>()

                resolvedActivityList.forEach { info ->
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName)
                }

                packageName =
                    CustomTabsClient.getPackageName(
                        context, packagesSupportingCustomTabs, true
                    )

            }
            return packageName
        }
    }

    private fun bindCustomTabService() {
        if (client == null) {
            supportedPackage(context)?.let {
                packageName = it
                CustomTabsClient.bindCustomTabsService(context, it, connection)
            }
        }
    }

    /**
     * Unbinds the service bound on construction; the owner calls it when it is destroyed.
     */
    fun unbind() {
        // Clearing it makes repeat calls no-ops and makes later show calls return false.
        packageName?.let { context.unbindService(connection) }
        packageName = null
    }

    fun buildIntent(): CustomTabsIntent {
        // The session is null before the service connects or when no callback was given.
        return CustomTabsIntent.Builder(getSession())
            .setUrlBarHidingEnabled(true)
            .setShowTitle(true)
            .setCloseButtonIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_arrow_back_24_white
                )
            )
            .build()
    }

    fun show(url: String, customTabsIntent: CustomTabsIntent? = null): Boolean {
        if (packageName == null) return false
        return try {
            val intent = customTabsIntent ?: buildIntent()
            // Pins the launch to the bound package.
            intent.intent.setPackage(packageName)
            intent.launchUrl(context, Uri.parse(url))
            true
        } catch (ex: ActivityNotFoundException) {
            false
        }
    }
}
