/*
 * Builds the color-filling insets listener, with the color given per call and the padder supplied
 * by injection.
 */
package com.alravik.android.utils

import dagger.assisted.AssistedFactory

@AssistedFactory
interface WindowInsetsListenerWithBackgroundColorFactory {
    fun create(color: Int): WindowInsetsListenerWithBackgroundColor
}
