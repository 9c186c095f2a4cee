/*
 * Declares asynchronous writes on a given Realm that report through S and E callbacks, plus the
 * inherited delete.
 */
package com.alravik.android.euclid_repository.tracking.repository

import io.realm.Realm

interface CommandAsync<T, S, E> : Delete<T> {
    fun saveAsync(item: T, onSuccess: S, onError: E, realm: Realm?)
    fun updateAsync(item: Map<String, Any>, onSuccess: S, onError: E, realm: Realm?)
}
