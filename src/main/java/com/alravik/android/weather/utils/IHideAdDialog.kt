package com.alravik.android.weather.utils

import android.view.View

/**
 * Lets a View hide its ads while a dialog shows; hide and includePadding default to false.
 */
interface IHideAdDialog {
    /**
     * Configures a View to hide its ADs while the Dialog is showing
     */
    fun configure(view: View, from: String, hide: Boolean = false, includePadding: Boolean = false)
}
