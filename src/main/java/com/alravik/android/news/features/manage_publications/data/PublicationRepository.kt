/*
 * Keeps the selected publication and the followed list in StateFlows that are filled from the data
 * source at construction. Each setter updates its flow first, so collectors see the change at
 * once. It writes through to the data source only when the value differs from the previous one.
 * The follow limit is copied from the data source once and is not refreshed afterwards.
 */
package com.alravik.android.news.features.manage_publications.data

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking

/**
 * A repository that stores the currently selected publication and the followed properties list.
 */
class PublicationRepository @Inject constructor(
    private val publicationDataSource: PublicationDataSource,
) : IPublicationRepository {
    private val _selectedPublication = MutableStateFlow(publicationDataSource.selectedPublication)
    override val selectedPublication: StateFlow<String?> = _selectedPublication
    override suspend fun setSelectedPublication(publication: String?) {
        val oldSelectedPublication = this.selectedPublication.value
        _selectedPublication.value = publication
        // Skips the storage write when the same publication is set again; the StateFlow also does
        // not re-emit an equal value.
        if (oldSelectedPublication != publication) {
            publicationDataSource.selectedPublication = publication
        }
    }

    override fun setSelectedPublicationBlocking(publication: String?) {
        runBlocking {
            setSelectedPublication(publication)
        }
    }

    override var maxSelectedProperties: Int = publicationDataSource.maxSelectedProperties

    private val _followedPublicationsList = MutableStateFlow(
        value = publicationDataSource.followedPublicationsList
    )
    override val followedPublicationsList: StateFlow<List<String>> = _followedPublicationsList
    override suspend fun setFollowedPublicationList(newPublicationList: List<String>) {
        val oldFollowedPublicationList = followedPublicationsList.value
        // Copies the list so later changes to the caller's list cannot alter the published state
        // or the stored value.
        _followedPublicationsList.value = newPublicationList.toList()
        if (oldFollowedPublicationList != newPublicationList) {
            publicationDataSource.followedPublicationsList = newPublicationList.toList()
        }
    }
}
