/*
 * Contract for storing and reading the selected publication, the follow limit and the followed
 * publication list.
 */
package com.alravik.android.news.features.manage_publications.data

import com.alravik.android.news.features.manage_publications.AppId

interface PublicationDataSource {
    var selectedPublication: AppId?
    var maxSelectedProperties: Int
    var followedPublicationsList: List<AppId>
}
