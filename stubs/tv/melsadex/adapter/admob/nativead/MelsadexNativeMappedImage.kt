// Stand-in for the Melsadex mediation adapter (not in the tree): a native ad image handed to Ad Manager.
package tv.melsadex.adapter.admob.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.nativead.NativeAd

internal class MelsadexNativeMappedImage(
    private val drawable: Drawable?,
    private val uri: Uri,
    private val scale: Double,
) : NativeAd.Image() {
    override fun getDrawable(): Drawable? = drawable

    override fun getUri(): Uri = uri

    override fun getScale(): Double = scale
}
