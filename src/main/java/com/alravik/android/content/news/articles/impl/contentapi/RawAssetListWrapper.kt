/*
 * Presents an untyped object, which must be a List, as a read-only list of string-keyed maps.
 * Construction rejects anything else with IllegalArgumentException, and each overridden member
 * then forwards to that same cast list.
 */
package com.alravik.android.content.news.articles.impl.contentapi

/**
 * A read-only wrapper around a list of raw asset maps.
 */
internal class RawAssetListWrapper(private val rawList: Any) : List<Map<String, Any?>> {

    private val assetList: List<Map<String, Any?>>

    init {
        // Checking first makes non-list input fail at construction instead of on first use.
        if (rawList !is List<*>) {
            throw IllegalArgumentException()
        }
        // Erasure means only the outer List is verified, so an element that is not a map fails
        // only where it is read as one.
        @Suppress("UNCHECKED_CAST")
        assetList = (rawList as List<Map<String, Any?>>)
    }

    override val size: Int
        get() = assetList.size

    override fun contains(element: Map<String, Any?>): Boolean {
        return assetList.contains(element)
    }

    override fun indexOf(element: Map<String, Any?>): Int {
        return assetList.indexOf(element)
    }

    override fun lastIndexOf(element: Map<String, Any?>): Int {
        return assetList.lastIndexOf(element)
    }

    override fun containsAll(elements: Collection<Map<String, Any?>>): Boolean {
        return assetList.containsAll(elements)
    }

    override fun get(index: Int): Map<String, Any?> {
        return assetList[index]
    }

    override fun isEmpty(): Boolean {
        return assetList.isEmpty()
    }

    override fun iterator(): Iterator<Map<String, Any?>> {
        return assetList.iterator()
    }

    override fun listIterator(): ListIterator<Map<String, Any?>> {
        return assetList.listIterator()
    }

    override fun listIterator(index: Int): ListIterator<Map<String, Any?>> {
        return assetList.listIterator(index)
    }

    /**
     * Returns the inner list's own sublist directly, not another wrapper.
     */
    override fun subList(fromIndex: Int, toIndex: Int): List<Map<String, Any?>> {
        return assetList.subList(fromIndex, toIndex)
    }
}
