package com.alravik.android.news.features.article;

/**
 * Where a paywall character offset is counted from (see ArticleViewModel.determineOffsetType).
 */
enum OffsetType {
    /**
     * NONE: no offset applies.
     */
    NONE,
    BEFORE_START,
    AFTER_END,
    FROM_START,
    FROM_END
}
