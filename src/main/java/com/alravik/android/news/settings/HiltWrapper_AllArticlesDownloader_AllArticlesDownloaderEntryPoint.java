package com.alravik.android.news.settings;

/**
 * Exposes AllArticlesDownloader.AllArticlesDownloaderEntryPoint under a top-level name; it adds no
 * members.
 */
public interface HiltWrapper_AllArticlesDownloader_AllArticlesDownloaderEntryPoint extends AllArticlesDownloader.AllArticlesDownloaderEntryPoint {
}
