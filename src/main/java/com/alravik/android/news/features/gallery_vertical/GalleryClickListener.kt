/*
 * Opens the enlarged-photo screen for a tapped gallery image, passing the image and gallery title,
 * and starts it from the view's context.
 */
package com.alravik.android.news.features.gallery_vertical

import android.view.View
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.features.enlarged_photo.ActivityEnlargedPhoto

class GalleryClickListener {
    fun onImageClicked(view: View, image: Image, galleryTitle: String) {
        view.context.startActivity(ActivityEnlargedPhoto.getExternalIntent(view.context, image, null, galleryTitle))
    }
}
