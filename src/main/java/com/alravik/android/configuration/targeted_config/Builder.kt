/*
 * Contract for producing one news list item, where null is an allowed result.
 */
package com.alravik.android.configuration.targeted_config

import com.alravik.android.news.features.base.news.NewsListViewModel

interface Builder {
    fun build(): NewsListViewModel.NewsListItem?
}
