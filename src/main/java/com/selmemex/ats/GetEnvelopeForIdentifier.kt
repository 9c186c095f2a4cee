/*
 * Passes the map's SHA-1, SHA-256, MD5 and CustomId entries, the shared legal rule, last known
 * location and package name to the envelope provider; a missing key passes null, and an unset
 * provider yields null.
 */
package com.selmemex.ats

import com.selmemex.ats.model.Envelope

internal suspend fun getEnvelopeForIdentifier(
    identifier: HashMap<String, String?>,
    identifierType: Int
): Envelope? {
    return LRAtsManagerHelper.envelopeProvider?.getEnvelope(
        identifier["SHA-1"],
        identifier["SHA-256"],
        identifier["MD5"],
        identifier["CustomId"],
        identifierType,
        LRAtsManagerHelper.legalRule,
        LRAtsManagerHelper.geolocationProvider?.lastKnownGeoLocation,
        "//${LRAtsManagerHelper.getContext()?.packageName ?: ""}"
    )
}
