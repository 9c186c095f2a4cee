package com.alravik.android.news.features.gallery_vertical

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Lays the gallery rows (title, slides, ads) out top to bottom in one column.
 */
class VerticalGalleryLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
