package com.alravik.android.news.features.caught_up

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.caught_up.domain.FrozenCatchUpIds
import com.alravik.android.news.features.caught_up.domain.GetFrozenCatchUpIdsUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

class CaughtUpViewModel @Inject constructor(private val getFrozenCatchUpIdsUseCase:
                                            GetFrozenCatchUpIdsUseCase): ViewModel() {

    private val _frozenIdsLiveData = MutableLiveData<FrozenCatchUpIds>()
    val frozenIdsLiveData: LiveData<FrozenCatchUpIds>
            get() = _frozenIdsLiveData

    fun fetchFrozenCatchUpIdsByType(){
        viewModelScope.launch {
            _frozenIdsLiveData.value = getFrozenCatchUpIdsUseCase.invoke()
        }
    }

    /**
     * Sorts a list of contents so that not consumed ones come before consumed ones
     */
    fun sortContent(data: MutableList<Content>) {
        data.sortWith(
            Comparator<Content> { first, second ->
                val aRead = RealmDb.isConsumed(first.id)
                val bRead = RealmDb.isConsumed(second.id)
                aRead.compareTo(bRead)
            }
        )
    }
}
