package com.alravik.android.news.features.front.view

import android.view.View

/**
 * The state shown by an ActionViewTemplate card; bind writes it into the card's views.
 */
interface ActionViewModel {
    /**
     * Called on every bind of the card, so it has to set each view it uses; the card may have
     * shown another model before.
     */
    fun bind(view: View)
}
