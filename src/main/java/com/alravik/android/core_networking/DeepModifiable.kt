/*
 * Interface with one Boolean-returning method, checkAndClearDeepModified, for implementers to
 * define.
 */
package com.alravik.android.core_networking

interface DeepModifiable {
    fun checkAndClearDeepModified(): Boolean
}
