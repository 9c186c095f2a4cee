/*
 * Fetches the list of active bloom filters from a Retrofit service and downloads single filter
 * files through Android's DownloadManager. getActiveBloomFiltersData keeps the last successful
 * response body in activeBloomFilters, which can be read from outside but is set only here.
 * downloadFile queues a request, then polls the download's row by id until it succeeds, fails or
 * stalls. It reports the outcome through the callback. On success, copyFile copies the finished
 * download into fileDir under the URL's last path segment and then deletes the DownloadManager
 * copy through the content resolver.
 */
package com.selmemex.ats.bloomfilters

import android.app.DownloadManager
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.selmemex.ats.ConfigurationProvider
import com.selmemex.ats.LRAtsManagerHelper
import com.selmemex.ats.communication.RetrofitClient
import com.selmemex.ats.model.BloomFilterResponse
import com.selmemex.ats.model.LRAtsConfiguration
import com.selmemex.ats.util.copyTo
import com.selmemex.ats.util.logD
import com.selmemex.ats.util.logW

import java.io.File

import kotlinx.coroutines.delay

internal class BloomFilterNetworkProvider(
    private val configurationProvider: ConfigurationProvider?,
    private val lrAtsConfiguration: LRAtsConfiguration?,
    private val retrofitClient: RetrofitClient?,
    private val downloadManager: DownloadManager?,
    private val lrContentResolver: ContentResolver?,
    val fileDir: File?
) {

    /**
     * Stays null until a fetch succeeds, and a failed fetch leaves the previous value in place.
     */
    var activeBloomFilters: List<BloomFilterResponse>? = null
        private set

    /**
     * Returns the body of a successful response. It returns null when the client or service is
     * missing, the response is unsuccessful or any exception is thrown, and such failures are only
     * logged. A missing configurationId is sent as an empty string, while a missing apiKey is
     * passed as null.
     */
    suspend fun getActiveBloomFiltersData(): List<BloomFilterResponse>? {
        val away = "Active deals fetching started..."
logD(this, away)
        try {
            val response = retrofitClient?.getBloomFilterService()?.getActiveDeals(
                lrAtsConfiguration?.apiKey, lrAtsConfiguration?.configurationId ?: ""
            )

            if (response != null && response.isSuccessful) {
                activeBloomFilters = response.body()
logD(this, "Active deals fetched: $activeBloomFilters")
                return activeBloomFilters
            } else {
logW(this, "Error while fetching active bloom filters. " + response?.message())
            }
        } catch (e: Exception) {
logW(this, "Error while fetching active bloom filters. " + e.message)
        }
        return null
    }

    suspend fun downloadFile(url: String, callback: BloomFilterFileDownloadCallback) {
logD(this, "Download started for: $url")
        val syncConfiguration = configurationProvider?.configuration?.syncConfiguration
        // Takes everything after the last '/', so ".../filters/bf_1.bin" gives "bf_1.bin". A URL
        // with no '/' yields the whole string, because lastIndexOf returns -1 and the substring
        // starts at 0.
        val filename = url.substring(url.lastIndexOf('/') + 1)
logD(this, "App in foreground: ${LRAtsManagerHelper.appInForeground}")
        // When downloadManager is null nothing can be queued, so the download is reported as
        // failed at once.
        if (downloadManager == null) {
            callback.onDownloadFinished(false, null)
            return
        }
        // Metered-network use and the device-idle requirement come from the sync configuration and
        // default to false when it is absent. The two headers carry the API key and the
        // configuration id with the request.
        val downloadId = downloadManager?.enqueue(DownloadManager.Request(Uri.parse(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setTitle(filename).setDescription("Downloading")
            .setAllowedOverMetered(syncConfiguration?.useMobileNetwork ?: false)
            .setAllowedOverRoaming(true)
            .addRequestHeader("sdk-access-key", lrAtsConfiguration?.apiKey)
            .addRequestHeader("sdkConfigId", lrAtsConfiguration?.configurationId)
            .setRequiresDeviceIdle(syncConfiguration?.isBackgroundSyncEnabled ?: false)
            .setRequiresCharging(false)) ?: -1L
        // Feeds only the log output, so a percentage is logged only when it rises above the last
        // one seen.
        var lastProgress = 0
        var hadToBeResumed = false
        var shouldStop = false
        // Each pass queries the row for downloadId again. When the cursor is null or empty, no
        // branch runs and the loop queries again.
        while (!shouldStop) {
            val cursor = downloadManager?.query(
                DownloadManager.Query().setFilterById(downloadId)
            )
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_PAUSED -> {
logD(this, "Download paused")
                            delay(500)
                            // Polling ends once the download has had to wait a second time
                            if (hadToBeResumed) {
                                callback.onDownloadFinished(false, null)
                                shouldStop = true
                            }
                            // Set after the check so the first paused or pending sighting waits
                            // 500 ms and polls again, while a second sighting ends polling and
                            // reports failure to the callback.
                            hadToBeResumed = true
                        }

                        DownloadManager.STATUS_PENDING -> {
logD(this, "Download pending")
                            delay(500)
                            if (hadToBeResumed) {
                                callback.onDownloadFinished(false, null)
                                shouldStop = true
                            }
                            hadToBeResumed = true
                        }

                        DownloadManager.STATUS_RUNNING -> {
                            // The total size may be unknown and not positive before the download
                            // reports it, so a percentage is computed only for a positive total.
                            // For example, 250 of 1000 bytes gives 250 * 100 / 1000 = 25.
                            val totalBytes =
                                cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            if (totalBytes > 0) {
                                val downloadedBytes =
                                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                val progress = (downloadedBytes * 100 / totalBytes).toInt()
                                val progressed = lastProgress < progress
                                lastProgress = progress
                                if (progressed) {
logD(this, "Downloaded: $lastProgress%")
logD(this, "File size: $totalBytes B")
                                }
                            }
                        }

                        DownloadManager.STATUS_SUCCESSFUL -> {
logD(this, "Download finished for: $url")
                            // copyFile reads the same cursor again, so it must run before the
                            // finally block closes it.
                            copyFile(cursor, filename)
                            // The path passed on is the copy in fileDir, not the DownloadManager
                            // location.
                            callback.onDownloadFinished(true, File(fileDir, filename).path)
                            shouldStop = true
                        }

                        DownloadManager.STATUS_FAILED -> {
logD(this, "Download failed.")
                            callback.onDownloadFinished(false, null)
                            shouldStop = true
                        }
                    }
                }
            } catch (e: Exception) {
logW(this, "Bloom filter download failed. ${e.message}")
                callback.onDownloadFinished(false, null)
                shouldStop = true
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * Checks again that the row's status is successful and only then copies from the row's local
     * URI.
     */
    private fun copyFile(c: Cursor, filename: String) {
        if (c.moveToFirst()) {
            val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                val uri = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))
                // mkdir creates only fileDir itself and no missing parent directories.
                if (fileDir != null && !fileDir.exists()) {
                    fileDir.mkdir()
                }
                val copyToDirectory = File(fileDir, filename)
                copyTo(copyToDirectory,
                    lrContentResolver?.openInputStream(uri)
                )
                // Runs only after copyTo returns, so the downloaded data is removed only after the
                // copy step.
                deleteFile(uri)
            }
        }
    }

    /**
     * Exceptions from the delete are logged and swallowed, so a failed cleanup does not turn the
     * download into a failure.
     */
    private fun deleteFile(file: Uri) {
        try {
            val rowsDeleted = lrContentResolver?.delete(file, null, null)
logD(this, "Rows deleted: $rowsDeleted, $file")
        } catch (e: Exception) {
logW(this, "BF file delete failed. ${e.message}")
        }
    }
}
