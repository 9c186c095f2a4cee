package com.alravik.android.content.news.nativescores.entities

/**
 * Where a game stands: not started, in play, or over.
 */
enum class EventStatus { PreGame, MidEvent, PostGame }
