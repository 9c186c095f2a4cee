package com.alravik.android.content.news.nativescores.entities

/**
 * The user's favorite team of each league: league name to team key.
 */
class LeagueFavorites : HashMap<String, String>()
