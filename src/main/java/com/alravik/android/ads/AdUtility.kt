/*
 * Maps the device form factor, read from the isTablet boolean resource, to fixed label strings for
 * video players, ad position and build. It also classifies a front page from its classification
 * and checks ad sizes against a fixed set of full-width sizes.
 */
package com.alravik.android.ads

import android.content.Context
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.content.news.articles.entities.Video
import com.google.android.gms.ads.AdSize
import java.util.Locale

private val fullWidthAdSizes = arrayOf(AdSize(300, 390), AdSize(1000, 250), AdSize(320, 600))

/**
 * Hero when the asset named by the first body element's value equals this video, otherwise
 * embedded; first() throws when bodyElements is empty.
 */
fun getPlayerType(context: Context, video: Video, article: Article) = if (article.getAsset(article.bodyElements.first().value) == video)
    getPlayerTypeHero(context) else getPlayerTypeEmbedded(context)

fun getPlayerTypeHero(context: Context) = if (context.resources.getBoolean(R.bool.isTablet)) "native-android-tablet-article-hero" else "native-android-phone-article-hero"

fun getPlayerTypeEmbedded(context: Context) = if (context.resources.getBoolean(R.bool.isTablet)) "native-android-tablet-article-embedded" else "native-android-phone-article-embedded"

fun getPlayerTypePlaylist(context: Context) = if (context.resources.getBoolean(R.bool.isTablet)) "native-android-tablet-playlist-player" else "native-android-phone-playlist-player"

fun getPlayerTypePromo(context: Context): String = if (context.resources.getBoolean(R.bool.isTablet)) "native-android-tablet-section-promo" else "native-android-phone-section-promo"

/**
 * A blank or case-insensitive "home" section gives HOME_FRONT. Otherwise a non-null subsection
 * gives SUBSECTION_FRONT, so section "sports" with subsection "nfl" is a subsection front, and a
 * null classification falls through to SECTION_FRONT.
 */
fun getFrontPageType(ssts: Classification?): AdUtility.PageType =
        if (ssts?.section?.isBlank() == true) AdUtility.PageType.HOME_FRONT else
        if (ssts?.section?.toLowerCase(Locale.ROOT) == "home") AdUtility.PageType.HOME_FRONT else
        if (ssts?.subsection != null) AdUtility.PageType.SUBSECTION_FRONT else AdUtility.PageType.SECTION_FRONT

fun getAdPosition(context: Context): String = if (context.resources.getBoolean(R.bool.isTablet)) "android_tablet_app-preroll" else "android_phone_app-preroll"

fun getAdBuild(context: Context): String = if (context.resources.getBoolean(R.bool.isTablet)) "euclid-android-tablet" else "euclid-android-phone"

fun AdSize.isFullWidthAd() = fullWidthAdSizes.contains(this)
