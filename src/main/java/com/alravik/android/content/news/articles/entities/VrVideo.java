package com.alravik.android.content.news.articles.entities;

/**
 * A 360 degree video.
 */
public interface VrVideo extends Video {
}
