/*
 * Declares reads that run against a Realm the caller keeps open.
 */
package com.alravik.android.euclid_repository.tracking.repository

import io.realm.Realm

interface QueryAsync<T, ID> {
    fun getByIdAsync(id: ID, realm: Realm): T?
    fun getAllAsync(realm: Realm): List<T>
}
