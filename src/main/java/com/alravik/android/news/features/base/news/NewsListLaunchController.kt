/*
 * Contract for opening each kind of news content in its own screen; the news list click listener
 * implements it and calls it while dispatching content taps. Launchers that take a position
 * receive the item's list index. sectionType defaults to null for the positioned gallery and
 * article launchers. The gallery overload without a position serves standalone content.
 */
package com.alravik.android.news.features.base.news

import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist

interface NewsListLaunchController {
    fun launchVideo(video: Video, position: Int)

    fun launchVrVideo(vrVideo: Video, position: Int)

    fun launchVideoPlaylist(videoPlaylist: VideoPlaylist, position: Int)

    fun launchGallery(gallery: AssetGallery)

    fun launchGallery(gallery: AssetGallery, position: Int, sectionType: SectionType? = null)

    fun launchArticle(article: Article, sectionType: SectionType? = null)

    fun launchStandaloneArticle(article: Article)

    fun launchPromo(promo: Article, sectionType: SectionType?)

    fun launchStandalonePromo(promo: Article)

    fun launchStandalonePromo(content: Content)
}
