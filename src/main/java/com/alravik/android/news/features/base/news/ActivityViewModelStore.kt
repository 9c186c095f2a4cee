/*
 * Supplies the hosting activity's ViewModelStore, so ViewModels requested through it are shared
 * across fragments of that activity.
 */
package com.alravik.android.news.features.base.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) :
    () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
