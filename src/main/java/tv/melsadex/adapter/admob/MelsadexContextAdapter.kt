/*
 * Provides a base mediation adapter for the Google Mobile Ads SDK. It reports the SDK version and
 * the adapter version, each parsed from a fixed dotted string. It also gives subclasses two
 * helpers. setupPublisherListenerIfAvailable looks up a registered listener by hash through the
 * shared helper singleton and returns null when that lookup throws. addingContextInfos writes
 * mediation markers into the request and placement extras.
 */
package tv.melsadex.adapter.admob

import android.content.Context
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import java.util.AbstractMap
import tv.melsadex.sdk.MelsadexMediationSettings
import tv.melsadex.sdk.mediation.MelsadexAdapterListener
import tv.melsadex.sdk.mediation.MelsadexHelper
import tv.melsadex.sdk.utils.logger.MelsadexLog

internal open class MelsadexContextAdapter : Adapter() {

  override fun getSDKVersionInfo(): VersionInfo {
    // Splits on a literal dot, so "5.1.4" gives ["5", "1", "4"] and VersionInfo(5, 1, 4); fewer
    // than three parts falls back to 0.0.0.
    val sdkVersionArray = "5.1.4".split("\\.".toRegex()).toTypedArray()
    return if (sdkVersionArray.size >= 3) {
      val major = sdkVersionArray[0].toInt()
      val minor = sdkVersionArray[1].toInt()
      val micro = sdkVersionArray[2].toInt()
      VersionInfo(major, minor, micro)
    } else {
      VersionInfo(0, 0, 0)
    }
  }

  override fun getVersionInfo(): VersionInfo {
    // Uses the same parsing as the SDK version, so "22.6.0" yields VersionInfo(22, 6, 0).
    val adapterVersionArray = "22.6.0".split("\\.".toRegex()).toTypedArray()
    return if (adapterVersionArray.size >= 3) {
      val major = adapterVersionArray[0].toInt()
      val minor = adapterVersionArray[1].toInt()
      val micro = adapterVersionArray[2].toInt()
      VersionInfo(major, minor, micro)
    } else {
      VersionInfo(0, 0, 0)
    }
  }

  override fun initialize(
    context: Context,
    initializationCompleteCallback: InitializationCompleteCallback,
    mediationConfigurations: MutableList<MediationConfiguration>
  ) {
    // unused
  }

  protected fun setupPublisherListenerIfAvailable(listenerHash: Int): MelsadexAdapterListener? {
    return try {
      // The !! turns a missing helper instance into an exception. The catch below converts that,
      // and any failure thrown by getListener, into a warning and a null result.
      MelsadexHelper.INSTANCE!!.getListener(listenerHash)
    } catch (exception: Exception) {
      MelsadexLog.w(TAG, "No helper were implemented")
      null
    }
  }

  protected fun addingContextInfos(mediationSettings: MelsadexMediationSettings) {
    // Both casts require the extras to be AbstractMap instances, and the writes below change those
    // maps in place.
    val requestExtras = mediationSettings.adRequestSettings.extras as AbstractMap<String, String>
    val placementExtras = mediationSettings.adPlacementSettings.extras as AbstractMap<String, String>
    // A listenerKey of -1 is sent as "0"; any other value is sent as "1".
    requestExtras["hasSubscribedToAdResizing"] = if (mediationSettings.adRequestSettings.listenerKey != -1) "1" else "0"
    placementExtras["mediation"] = "admob"
    // Matches the adapter version reported by getVersionInfo.
    placementExtras["mediationVersion"] = "22.6.0"
  }

  companion object {
    private const val TAG = "MelsadexAdapter"
  }
}
