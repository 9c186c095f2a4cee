/*
 * Declares removal of one item, shared by the blocking and asynchronous write interfaces.
 */
package com.alravik.android.euclid_repository.tracking.repository

interface Delete<T> {
    fun delete(item: T)
}
