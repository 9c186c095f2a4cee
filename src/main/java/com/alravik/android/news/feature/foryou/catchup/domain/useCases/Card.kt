/*
 * The kinds of card a catch-up gallery can hold: an intro, a content card wrapping one item, an
 * ad, and an end marker.
 */
package com.alravik.android.news.feature.foryou.catchup.domain.useCases

import com.alravik.android.news.feature.foryou.catchup.domain.entities.CatchUpContent

sealed interface Card {
    object Intro : Card
    data class ContentCard(val content: CatchUpContent) : Card
    object Ad : Card
    object End : Card
}
