package com.alravik.android.news.features.manage_publications.data

import com.alravik.android.news.features.manage_publications.AppId
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking

interface IPublicationRepository {
    /**
     * Null means no publication is currently selected.
     */
    val selectedPublication: StateFlow<AppId?>
    suspend fun setSelectedPublication(publication: AppId?)

    /**
     * The maximum number of properties that can be followed based
     * on the current subscription plan.
     */
    var maxSelectedProperties: Int

    /**
     * The currently followed properties.
     */
    val followedPublicationsList: StateFlow<List<String>>
    suspend fun setFollowedPublicationList(newPublicationList: List<String>)
    /**
     * Blocks the calling thread until the suspend setter returns, so it must not be called from
     * the main thread.
     */
    fun setFollowedPublicationListBlocking(newPublicationList: List<String>) {
        runBlocking {
            setFollowedPublicationList(newPublicationList)
        }
    }
    /**
     * Non-suspending variant of setSelectedPublication for callers outside a coroutine.
     */
    fun setSelectedPublicationBlocking(publication: String?)
}
