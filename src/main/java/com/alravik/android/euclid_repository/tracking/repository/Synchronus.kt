/*
 * Joins blocking reads and writes into one interface.
 */
package com.alravik.android.euclid_repository.tracking.repository

interface Synchronus<T, ID> : Query<T, ID>, Command<T>
