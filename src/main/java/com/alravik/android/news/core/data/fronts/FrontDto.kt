/*
 * Front as transport data with a title, analytics tag and modules; toEntity keeps only the given
 * id and the tag, dropping title and features.
 */
package com.alravik.android.news.core.data.fronts

import com.alravik.android.news.core.entities.content.fronts.Front

data class FrontDto(
    val title: String,
    val analyticsTag: String,
    val features: List<ModuleDto>
) {
    fun toEntity(id: String): Front {
        return Front(
            id = id,
            analyticsTag = analyticsTag
        )
    }
}
