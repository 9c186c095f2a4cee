// Stand-in for the Google Mobile Ads SDK (not served by the registry): told when an adapter is ready.
package com.google.android.gms.ads.mediation;

/**
 * Empty here; the SDK's interface declares onInitializationSucceeded and onInitializationFailed.
 */
public interface InitializationCompleteCallback {
}
