/*
 * Wraps a loaded native ad in a Google Mobile Ads UnifiedNativeAdMapper. The constructor maps the
 * ad's assets right away and then reports to NativeAdMapperListener. It reports failure when the
 * headline or the media is missing. Otherwise it reports success, which may arrive later on the
 * main dispatcher after the icon has been downloaded. When trackViews is called, each clickable
 * asset view is bound to its matching ad asset and the container is registered with the ad. After
 * the first layout pass, the ad is also tied to the container's lifecycle.
 */
package tv.melsadex.adapter.admob.nativead

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.melsadex.coil.request.ErrorResult
import tv.melsadex.coil.request.ImageRequest
import tv.melsadex.coil.request.SuccessResult
import tv.melsadex.sdk.NativeAd
import tv.melsadex.sdk.android.R
import tv.melsadex.sdk.renderer.MediaView
import tv.melsadex.sdk.renderer.bind
import tv.melsadex.sdk.utils.CoilLoader
import tv.melsadex.sdk.utils.SafeDispatcherContexts
import tv.melsadex.sdk.utils.ViewUtils
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

internal class MelsadexNativeAdMapper(
  private val context: Context,
  private val nativeAd: NativeAd,
  private val options: NativeAdOptions,
  private val mapperListener: NativeAdMapperListener
) : UnifiedNativeAdMapper() {

  init {
    // Clicks and impressions are left to the Melsadex ad itself rather than recorded through the
    // mapper.
    overrideClickHandling = true
    overrideImpressionRecording = true
    // Runs after both override flags are set, so any listener that receives this mapper during
    // mapping already sees them in place.
    mapNativeAd()
  }

  override fun trackViews(
    containerView: View,
    clickableAssetViews: MutableMap<String, View>,
    nonClickableAssetViews: MutableMap<String, View>
  ) {
    super.trackViews(containerView, clickableAssetViews, nonClickableAssetViews)
    // Only clickable views whose key appears below are bound; other keys and all non-clickable
    // views are left untouched.
    for ((key, view) in clickableAssetViews) {
      when (key) {
        "3001" -> view.bind(nativeAd.title) // headline
        "3002" -> view.bind(nativeAd.callToAction) // call to action
        "3003" -> view.bind(nativeAd.icon) // icon
        "3004" -> view.bind(nativeAd.body) // body
        "3005" -> view.bind(nativeAd.advertiser) // advertiser
        "3007" -> view.bind(nativeAd.price) // price
        "3008" -> view.bind(nativeAd.mainImage) // image
        "3009" -> view.bind(nativeAd.starRating) // star rating
        "3011" -> view.bind(nativeAd.adChoices) // ad choices container
      }
    }
    nativeAd.registerContainerView(containerView)

    containerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // The listener removes itself first, so the lifecycle is registered only on the first
        // layout, once the view is attached; if no lifecycle owner is found, null is passed.
        containerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        getNativeAd().registerLifecycle(containerView.findViewTreeLifecycleOwner()?.lifecycle)
      }
    })
  }

  private fun mapNativeAd() {
    // Map title/headline
    if (nativeAd.title == null || (nativeAd.mainImage == null && nativeAd.videoComponent == null)) {
      mapperListener.onMappingFailed("no headline found")
      return
    }
    // The !! relies on the null-title case having returned above.
    headline = nativeAd.title!!.text

    val mediaView = MediaView(context)
    mediaView.setAdScale(nativeAd.adScale)
    mediaView.setMediaScale(nativeAd.mediaScale)
    // Can be mainImage && videoContent at the same time
    if (nativeAd.mainImage != null) {
      // When both a main image and a video are present, the main image is bound and the video is
      // not.
      mediaView.bind(nativeAd.mainImage)
    } else if (nativeAd.videoComponent != null) {
      mediaView.bind(nativeAd.videoComponent)
    }
    mediaView.let(::setMediaView)

    // Map optional assets
    nativeAd.body?.let {
      body = it.text
    }
    nativeAd.advertiser?.let {
      advertiser = it.text
    }
    nativeAd.callToAction?.let {
      callToAction = it.text
    }
    nativeAd.price?.let {
      price = it.text
    }
    nativeAd.starRating?.let {
      try {
        // The rating arrives as text, so "4.5" becomes 4.5; unparseable text only logs an error
        // and leaves starRating unset.
        starRating = it.text.toDouble()
      } catch (exception: Exception) {
        MelsadexLog.e(TAG, "Fail to parse stars rating number: ${exception.message}")
      }
    }
    if (nativeAd.adChoices != null) {
      // The AdChoices view is a padded local icon; the ad's adChoices value only decides whether
      // that view is added.
      setAdChoicesContent(createAdChoicesView(context))
    }

    // Should be last because the deferred image loading will call the mapperListener
    if (nativeAd.icon == null) {
      mapperListener.onMappingSuccess(this)
    } else if (this.options.shouldReturnUrlsForImageAssets()) {
      icon = MelsadexNativeMappedImage(null, Uri.parse(nativeAd.icon?.url), 1.0)
      mapperListener.onMappingSuccess(this)
    } else {
      // Downloads the icon on the IO dispatcher. Success is then reported on the main dispatcher
      // whether the download worked or not; an ErrorResult leaves icon unset and sends the error
      // to the remote logger.
      CoroutineScope(SafeDispatcherContexts.IO).launch {
        context.let { context ->
          CoilLoader.imageLoader(context)
            .execute(
              ImageRequest.Builder(context)
                .data(nativeAd.icon?.url)
                .build()
            ).let { result ->
              if (result is SuccessResult) {
                (result.drawable as? BitmapDrawable)?.bitmap.let { bitmap ->
                  icon = MelsadexNativeMappedImage(
                    BitmapDrawable(
                      context.resources,
                      bitmap
                    ),
                    Uri.parse(nativeAd.icon?.url),
                    1.0
                  )
                }
              } else if (result is ErrorResult) {
                MelsadexLog.e(TAG, "Failed to get icon ${nativeAd.icon?.url} : ${result.throwable.message}")
                SumoLogger.getLatestInstance()?.sendError("MelsadexNativeAdMapper.mapNativeAd", "Admob failed to get icon ${nativeAd.icon?.url}", result.throwable)
              }
            }
        }
        withContext(SafeDispatcherContexts.main) {
          mapperListener.onMappingSuccess(this@MelsadexNativeAdMapper)
        }
      }
    }
  }

  /**
   * Exposes the wrapped ad; trackViews uses it to register the lifecycle.
   */
  fun getNativeAd(): NativeAd {
    return this.nativeAd
  }

  private fun createAdChoicesView(context: Context): View {
    return ImageView(context).also {
      // Converts 8 dp to pixels for the current density, for example 16 px at density 2.
      val padding: Int = context.let { context ->
        ViewUtils.dpToPx(context, 8)
      }
      it.setPadding(padding, padding, padding, padding)
      it.setImageResource(R.drawable.melsadex_ic_adchoices)
    }
  }

  companion object {
    private const val TAG = "MelsadexNativeAdMapper"
  }

  /**
   * Receives the mapping result. onMappingSuccess may be called from the constructor or later from
   * a coroutine on the main dispatcher.
   */
  interface NativeAdMapperListener {
    fun onMappingSuccess(adMapper: MelsadexNativeAdMapper)
    fun onMappingFailed(reason: String)
  }
}
