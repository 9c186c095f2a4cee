/*
 * Keeps one process-wide LRU map from string keys to entries that pair any object with an absolute
 * soft-expiry time in milliseconds, reached only through static companion functions that go
 * through the lazily created single instance. Readers pass a cache policy that decides whether the
 * map is consulted and whether entries past their soft expiry may still be returned. Writers
 * either store fresh entries with an expiry or push an existing entry's soft expiry forward and
 * re-insert it.
 */
package com.alravik.android.core_networking

import android.util.Log
import androidx.collection.LruCache
import com.alravik.android.core_networking.ContentRetriever.CachePolicy

/**
 * An in-memory object cache with a time to live.  Entries are stored in a synchronized LRU cache.
 */
class ObjectCache private constructor() {

    /**
     * Class initialization of this holder creates the single instance the first time the
     * companion's objectCache getter runs.
     */
    private object SingletonHolder {
        val instance = ObjectCache()
    }

    class Entry {
        var data: Any
        var ttl: Long = java.lang.Long.MAX_VALUE
        /**
         * Absolute wall-clock time in milliseconds; MAX_VALUE means the entry never needs
         * refreshing.
         */
        var softTtl: Long = java.lang.Long.MAX_VALUE

        constructor(data: Any) {
            this.data = data
        }

        constructor(data: Any, ttl: Long) {
            this.data = data
            // The ttl argument becomes softTtl, so an entry stored with now + 300000 needs
            // refreshing five minutes later.
            this.softTtl = ttl
        }

        val isExpired: Boolean
            get() = ttl < System.currentTimeMillis()

        /**
         * Once this is true, getCachedResult returns the entry only when the policy is null or
         * allows stale reads.
         */
        fun refreshNeeded(): Boolean {
            return softTtl < System.currentTimeMillis()
        }
    }

    /**
     * Capacity is counted in entries, because sizeOf is not overridden and so defaults to 1 per
     * entry.
     */
    private val objectCache: LruCache<String, Entry> = object : LruCache<String, Entry>(40000) {
        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: Entry,
            newValue: Entry?
        ) {
            // entryRemoved also runs for explicit remove and for replacement by put, and evicted
            // is true only when the cache trims for size.
            if (evicted) {
                Log.d(LOG_TAG, "${key}evicted from cache for space")
            }
        }
    }

    companion object {
        const val LOG_TAG = "ObjectCache"
        private val objectCache: LruCache<String, Entry>
            get() = SingletonHolder.instance.objectCache

        fun getEntry(path: String): Entry? {
            return objectCache[path]
        }

        fun addEntry(key: String, value: Any) {
            objectCache.put(key, Entry(value))
        }

        fun removeEntry(key: String) {
            objectCache.remove(key)
        }

        /**
         * Gets the data stored in a cache entry.
         *
         * @param url cache entry key
         * @param cachePolicy policy deciding whether the cache is read and whether stale entries are accepted
         * @return cached data, or null if none is usable
         */
        fun <T> getCachedResult(url: String, cachePolicy: CachePolicy?): T? {
            var cachedResult: T? = null
            // A null policy both reads the cache and accepts stale entries, which is how the
            // one-argument overload ignores soft expiry.
            if (cachePolicy == null || cachePolicy.readCache()) {
                val entry: Entry? = getEntry(url)
                if (entry != null) {
                    if (cachePolicy == null || cachePolicy.staleRead() || !entry.refreshNeeded()) {
                        try {
                            val data: Any? = entry.data
                            if (data != null) {
                                cachedResult = data as T
                            }
                        } catch (cce: ClassCastException) {
                            cce.printStackTrace()
                        }
                    }
                }
            }
            return cachedResult
        }

        fun updateCachedResult(key: String, ttl: Long) {
            val entry: Entry? = getEntry(key)
            if (entry != null) {
                // Re-inserting after the update makes the entry the most recently used, so it is
                // the last to be trimmed.
                entry.softTtl = ttl
                objectCache.remove(key)
                objectCache.put(key, entry)
            }
        }

        fun <T> getCachedResult(key: String): T? {
            return getCachedResult<T>(key, null)
        }

        /**
         * ttl is an absolute time, not a duration.
         */
        fun putCachedResult(key: String, data: Any, ttl: Long) {
            objectCache.put(key, Entry(data, ttl))
        }
    }
}
