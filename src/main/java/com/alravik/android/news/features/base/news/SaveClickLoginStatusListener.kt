/*
 * Holds the content and view from a save tap and replays onSaveClicked with them once the
 * login-status check completes. The save action therefore runs only after the subscription manager
 * reports completion.
 */
package com.alravik.android.news.features.base.news

import android.view.View
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.subscriptions.SubscriptionManager

internal class SaveClickLoginStatusListener(private val listener: SectionNewsListFragment.SectionNewsListClickListener,
                                         private val content: Content,
                                         private val view: View) : SubscriptionManager.LoginStatusCheckListener {

    override fun onComplete() {
        listener.onSaveClicked(content, view)
    }
}
