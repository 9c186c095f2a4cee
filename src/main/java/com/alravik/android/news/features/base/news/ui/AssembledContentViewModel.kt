/*
 * Exposes a list of news list items to observers as a read-only StateFlow, backed by a private
 * MutableStateFlow that starts with an empty list.
 */
package com.alravik.android.news.features.base.news.ui

import androidx.lifecycle.ViewModel
import com.alravik.android.news.features.base.news.NewsListViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AssembledContentViewModel @Inject constructor() : ViewModel() {

    private val mutableNewsItemList = MutableStateFlow<List<NewsListViewModel.NewsListItem>>(emptyList())

    val newsItemList: StateFlow<List<NewsListViewModel.NewsListItem>>
        get() = mutableNewsItemList
}
