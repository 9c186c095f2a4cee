/*
 * Joins asynchronous reads and writes; S and E are the success and error callback types.
 */
package com.alravik.android.euclid_repository.tracking.repository

interface AsyncRepository<T, ID, S, E> : QueryAsync<T, ID>, CommandAsync<T, S, E>
