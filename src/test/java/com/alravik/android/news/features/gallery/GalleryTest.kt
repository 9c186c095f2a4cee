/*
 * Reaches the vertical gallery through an article's link, checks captions, and opens one photo
 * enlarged. It then drives raw touch events on the zoomable image: one tap hides the info panel,
 * and two taps 150 ms apart zoom the image. A second test, under tablet-sized qualifiers, opens
 * the paged gallery straight from the home front. Each show sits in a finally block, so it runs
 * even when the wait before it fails.
 */
package com.alravik.android.news.features.gallery

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.enlarged_photo.ActivityEnlargedPhoto
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The photo gallery 7200001 as a user reaches it: its photos and captions, and a photo enlarged. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class GalleryTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun galleryFromAnArticleAndAnEnlargedPhoto() {
        val front = homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        try { article.scrollTo("Photos: flooding in the river towns") } finally { show(article, "gallery-article") }
        article.tap("Photos: flooding in the river towns")
        val gallery = follow(article, ActivityVerticalGallery::class.java)
        try { waitFor("the first photo's caption") { gallery.findText("Water covers River Road.") } } finally { show(gallery, "gallery") }
        // scrollTo returns the caption's view, whose parent is used next to find the image in the
        // same slide.
        val caption = gallery.scrollTo("Volunteers fill sandbags.")

        (caption.parent as View).findViewById<View>(R.id.slide_image_view).performClick()
        val photo = follow(gallery, ActivityEnlargedPhoto::class.java)
        waitFor("the photo's caption") { photo.findText("Volunteers fill sandbags.") }
        show(photo, "enlarged-photo")

        // A tap hides the caption; a double tap still zooms the photo.
        val image = photo.findViewById<ImageViewTouch>(R.id.imageViewArticleEnlarged)
        // The drawable is null until the image has loaded; the width and height read below come
        // from the laid-out view.
        waitFor("the photo") { image.drawable }
        // Taps land at the image's centre, in view coordinates.
        val (x, y) = image.width / 2f to image.height / 2f
        // All events share one base time, so each tap's offset sets how far apart the taps are.
        val time = SystemClock.uptimeMillis()
        fun tapAt(down: Long) {
            // Down and up share a down time, and the up event comes 30 ms later, making a short
            // tap.
            image.dispatchTouchEvent(MotionEvent.obtain(time + down, time + down, MotionEvent.ACTION_DOWN, x, y, 0))
            image.dispatchTouchEvent(MotionEvent.obtain(time + down, time + down + 30, MotionEvent.ACTION_UP, x, y, 0))
        }
        val info = photo.findViewById<View>(R.id.imageInfo)
        assertEquals(View.VISIBLE, info.visibility)
        // A single tap at 0 ms. The next tap comes a full second later, too far apart to count as
        // a double tap.
        tapAt(0)
        assertEquals(View.INVISIBLE, info.visibility)
        // Taps at 1000 and 1150 ms are 150 ms apart, close enough to form a double tap.
        tapAt(1000)
        tapAt(1150)
        // A scale above 1 means the image is zoomed in.
        waitFor("the photo to zoom") { (image.scale > 1f).takeIf { it } }
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun tabletGalleryFromTheHomeFront() {
        val front = homeFront()
        front.scrollTo("Photos: flooding in the river towns")
        front.tap("Photos: flooding in the river towns")
        val gallery = follow(front, ActivityGallery::class.java)
        try { waitFor("the first photo's caption") { gallery.findText("Water covers River Road.") } } finally { show(gallery, "gallery-tablet") }
    }
}
