// Stand-in for the Google Mobile Ads SDK (not served by the registry): one mediation configuration.
package com.google.android.gms.ads.mediation;

/**
 * Empty here; the SDK's class carries the ad format and server parameters.
 */
public final class MediationConfiguration {
}
