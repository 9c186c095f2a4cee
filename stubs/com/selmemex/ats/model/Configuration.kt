// Stand-in for the ATS SDK kept in the tree under com.selmemex (these classes are not in the tree): the
// placement configuration the SDK loads from its configuration server.
package com.selmemex.ats.model

data class Configuration(
    val pId: Int? = null,
    val isLoggingEnabled: Boolean? = null,
    val isPlacementApproved: Boolean? = null,
    val atsEnabledCountries: List<String>? = null,
    val geoTargeting: GeoTargeting? = null,
    val syncConfiguration: SyncConfiguration? = null,
)

/** Where GDPR and CCPA apply. */
data class GeoTargeting(val gdpr: Regulation? = null, val ccpa: Regulation? = null)

/** A law that applies everywhere (allCountries) or in the listed countries. */
data class Regulation(val allCountries: Boolean? = null, val countries: List<String>? = null)

/** How bloom filters are synchronised. */
data class SyncConfiguration(
    val isAutomaticSyncEnabled: Boolean? = null,
    val useMobileNetwork: Boolean? = null,
    val isBackgroundSyncEnabled: Boolean? = null,
)
