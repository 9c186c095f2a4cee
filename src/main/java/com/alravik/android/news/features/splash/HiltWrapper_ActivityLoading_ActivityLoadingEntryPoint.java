package com.alravik.android.news.features.splash;

/**
 * Exposes ActivityLoading.ActivityLoadingEntryPoint under a top-level name; it adds no members.
 */
public interface HiltWrapper_ActivityLoading_ActivityLoadingEntryPoint extends ActivityLoading.ActivityLoadingEntryPoint {
}
