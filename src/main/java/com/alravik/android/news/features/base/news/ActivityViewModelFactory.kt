/*
 * Supplies the hosting activity's default ViewModel factory, so ViewModels created through it are
 * built as the activity would build them.
 */
package com.alravik.android.news.features.base.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
