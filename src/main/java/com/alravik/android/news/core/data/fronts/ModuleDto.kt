/*
 * One module on a front: its title, phone and tablet positions, module type, feature id, and
 * optional tag, view-all flag, display count and service config.
 */
package com.alravik.android.news.core.data.fronts

data class ModuleDto(
    val title: String,
    val analyticsTag: String? = null,
    val phonePosition: Int,
    val tabletPosition: TabletPosition,
    val moduleType: Type,
    val featureId: String,
    val isViewAllEnabled: Boolean? = null,
    val displayCount: Int? = null,
    val service: ModuleServiceConfig? = null
) {
    enum class Type {
        CatchUp,
        YourTopics,
        YourPublications,
        HorizontalCarousel
    }
}
