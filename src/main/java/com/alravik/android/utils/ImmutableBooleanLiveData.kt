package com.alravik.android.utils

import androidx.lifecycle.LiveData

/**
 * A LiveData holding a fixed boolean, used as the value before the real source exists.
 */
class ImmutableBooleanLiveData private constructor(value: Boolean) : LiveData<Boolean>(value) {
    companion object {
        @JvmField
        val True: LiveData<Boolean> = ImmutableBooleanLiveData(true)

        @JvmField
        val False: LiveData<Boolean> = ImmutableBooleanLiveData(false)
    }
}
