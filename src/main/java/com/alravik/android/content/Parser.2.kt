package com.alravik.android.content

/**
 * Feed version used when a caller does not pick one; not read in this file.
 */
const val DEFAULT_FEED_VERSION = 4
