/*
 * Analytics tracking contract, initialized with the Application, host and app names, that records
 * page and front views, video playback and content resume or pause, and supplies a topics URL.
 */
package com.alravik.android.utils

import android.app.Application
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video

interface IParselyUtility {
  fun initialize(app: Application, hostName: String, appName: String)
  fun trackPageView(content: Content?)
  fun trackPageView(url: String?)
  fun trackFront(navModule: NavModule?)
  fun onVideoPlaying(video: Video?)
  fun resume(content: Content?)
  fun pause()
  fun onVideoPause()
  fun myTopicsUrl(): String
}
