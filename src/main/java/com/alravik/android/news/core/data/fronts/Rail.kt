/*
 * Enumerates three rail positions: Full, Left and Right.
 */
package com.alravik.android.news.core.data.fronts

enum class Rail {
    Full,
    Left,
    Right
}
