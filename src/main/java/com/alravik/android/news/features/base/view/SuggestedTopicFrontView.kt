/*
 * A plain text view that can hold a FollowTopicButton, which stays null until assigned.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

class SuggestedTopicFrontView(context: Context) : AppCompatTextView(context) {
    var followTopicButton: FollowTopicButton? = null
}
