/*
 * Sets up the toolbar and progress views, records an analytics action, and reads the navigation
 * from the nav_config raw resource. It then starts an UpdateDownloadedArticles run whose listener
 * redraws the bar and the label. The download object is kept so that onDestroy can reach it.
 */
package com.alravik.android.news.settings

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.euclid_repository.IApiEnvironment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Offline reading: downloads the articles of every section of the navigation and shows the
 * progress. Leaving the screen cancels the download.
 */
@AndroidEntryPoint
class ActivityDownloadAllArticles : Hilt_ActivityDownloadAllArticles() {

    /** Told on the main thread after each section and once when all are done. */
    interface DownloadProgressListener {
        fun onDownloadProgress(completed: Int, total: Int)
        fun onDownloadComplete()
    }

    @Inject
    lateinit var analytics: IAnalyticsService

    @Inject
    lateinit var apiEnvironment: IApiEnvironment

    /**
     * Null until onCreate stores it, so the safe call in onDestroy does nothing if the activity
     * ends first.
     */
    private var download: UpdateDownloadedArticles? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_download_all_articles_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitleDefault()

        progressBar = findViewById(R.id.download_progress)
        progressText = findViewById(R.id.download_progress_text)
        analytics.trackAction("downloadallarticles", applicationContext)

        val navigation = NewsContent.getNavigation(this, R.raw.nav_config)
        download = UpdateDownloadedArticles(navigation, this, object : DownloadProgressListener {
            override fun onDownloadProgress(completed: Int, total: Int) {
                // Max is set first because ProgressBar clamps progress to the current max. With a
                // max of 100, setting 150 of 200 in the other order would first cut the progress
                // to 100.
                progressBar.max = total
                progressBar.progress = completed
                progressText.text = getString(R.string.download_all_articles_progress, completed, total)
            }

            override fun onDownloadComplete() {
                progressBar.progress = progressBar.max
                progressText.setText(R.string.download_all_articles_complete)
            }
        }).also { it.run() }
    }

    override fun onDestroy() {
        download?.cancel()
        super.onDestroy()
    }
}
