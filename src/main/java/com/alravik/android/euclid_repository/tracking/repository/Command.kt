package com.alravik.android.euclid_repository.tracking.repository

// the command is the WRITERS
interface Command<T> : Delete<T> {
    /**
     * Writes a single item synchronously.
     */
    fun save(item: T)
    fun update(item: Map<String, Any>)
}
