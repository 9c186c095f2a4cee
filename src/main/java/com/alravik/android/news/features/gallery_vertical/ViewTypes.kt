/*
 * Integer view-type codes shared by gallery items, adapter and listener.
 */
package com.alravik.android.news.features.gallery_vertical

class ViewTypes {
    companion object {
        const val TITLE = 0
        const val SLIDE = 1
        const val AD = 2
        const val TABOOLA_HEADER: Int = 3
    }
}
