package com.alravik.android.euclid_repository.tracking.repository

import io.realm.Realm

/**
 * Synchronous reads against a caller-supplied realm.
 */
interface Query<T, ID> {
    /** Returns an object (or none, if not exists) specified with the given {@code id}. */
    fun getById(id: ID, realm: Realm): T?

    /** Returns all available objects, if no objects in DB, an empty list is returned. */
    fun getAll(realm: Realm?): List<T>
}
