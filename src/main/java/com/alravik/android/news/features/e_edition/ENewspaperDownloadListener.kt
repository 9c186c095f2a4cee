/*
 * Sends files to the system DownloadManager, from WebView download events and from direct calls
 * made by the page's JavaScript bridge. Both paths go through download, which on Android versions
 * before Q first needs the storage write permission. Without it, only the noPermission callback
 * runs. With it, the file is queued for the public Downloads folder and the dismiss callback runs.
 */
package com.alravik.android.news.features.e_edition

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.URLUtil

import androidx.core.content.ContextCompat

import java.io.File

/**
 * Listens for download events and enqueues them with the system [DownloadManager].
 */
class ENewspaperDownloadListener(
    private val context: Context,
    private val dismiss: () -> Unit,
    private val noPermission: () -> Unit
) : DownloadListener {

    /**
     * WebView gives no separate file name here, so name is null and download guesses one from the
     * URL, content disposition and MIME type; contentLength is not used.
     */
    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        download(
            url = url,
            name = null,
            userAgent = userAgent,
            contentDisposition = contentDisposition,
            mimetype = mimetype
        )
    }

    /**
     * Lets the JavaScript bridge close the screen through the same callback that runs after each
     * enqueue.
     */
    fun dismiss() = dismiss.invoke()

    fun download(
        url: String,
        name: String?,
        userAgent: String? = null,
        contentDisposition: String? = null,
        mimetype: String? = null
    ) {
        // Writing to the public Downloads folder below API 29 needs WRITE_EXTERNAL_STORAGE;
        // without it nothing is queued and dismiss is not called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            noPermission.invoke()
        } else {
            // Keeping only the last path segment drops any directories, so "../docs/report.pdf"
            // becomes "report.pdf"; an empty result, "." or ".." falls back to the guessed name.
            val fName = name?.let { File(it).name }
                ?.takeUnless { it.isEmpty() || it == "." || it == ".." }
                ?: URLUtil.guessFileName(url, contentDisposition, mimetype)
            val request = DownloadManager.Request(Uri.parse(url))
                .setDescription("Downloading File...")
                .setTitle(fName)
                .setMimeType(mimetype)
                .addRequestHeader("User-Agent", userAgent)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fName)
            // If the service lookup returns null, nothing is queued, yet dismiss still runs.
            ContextCompat.getSystemService(context, DownloadManager::class.java)
                ?.enqueue(request)
            dismiss()
        }
    }
}
