package com.alravik.android.news.core.entities.content.fronts.modules

import kotlin.jvm.JvmInline

/**
 * A Front is comprised of an ordered list of [Module]s.
 * This represents a single module in that list.
 */
data class Module(
    /**
     * The unique ID for this [Module].
     */
    val id: Id,
) {

    /**
     * The ID of a [Module].
     */
    sealed interface Id {
        /**
         * The value of this [Id]
         */
        val value: String
    }

    /**
     * A known [Id], with a known [value].
     */
    enum class KnownId(override val value: String) : Id {
        /**
         * Each value is the wire string a Front uses to name a module; renaming an entry is safe,
         * but changing its string stops matching that module. Strings absent here belong in
         * UnknownId, which keeps the raw value instead of failing.
         */
        Discover("discover"),
        EditorsPicks("editorsPicks"),
        ForYou("forYou"),
        Horoscopes("horoscopes"),
        MoreStories("moreStories"),
        Recommended("recommended"),
        Sports("sports"),
        Trending("trending"),
        Weather("weather"),
        YourPublications("yourPublications"),
        YourSavedStories("yourSavedStories"),
        YourTopics("yourTopics"),
    }

    /**
     * An [Id] for an unknown [Module], i.e. one we don't yet support in the app.
     */
    @JvmInline
    value class UnknownId(override val value: String) : Id
}
