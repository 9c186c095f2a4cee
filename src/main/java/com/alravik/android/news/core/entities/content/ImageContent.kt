/*
 * Content variant carrying an Android Uri for its thumbnail image.
 */
package com.alravik.android.news.core.entities.content

import android.net.Uri

class ImageContent(id: Id, val thumbnailUri: Uri): Content(id)
