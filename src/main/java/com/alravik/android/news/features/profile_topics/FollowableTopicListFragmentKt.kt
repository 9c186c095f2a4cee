/*
 * Section and location values the topic list sends with each follow change.
 */
@file:JvmName("FollowableTopicListFragmentKt")

package com.alravik.android.news.features.profile_topics

internal const val SECTION = "sports+ all topics"

internal const val LOCATION = "alltopics"
