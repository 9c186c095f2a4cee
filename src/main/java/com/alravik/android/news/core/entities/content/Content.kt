/*
 * Sealed base type whose subclasses all share an Id wrapping a plain string.
 */
package com.alravik.android.news.core.entities.content

sealed class Content(val id: Id) {
    @JvmInline
    value class Id(val value: String)
}
