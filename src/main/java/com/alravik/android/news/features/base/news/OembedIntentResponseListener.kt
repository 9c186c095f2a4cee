/*
 * Forwards the result of a deep-link lookup for an oEmbed item to the click listener, together
 * with the item's URL and the current section name. Both callbacks require the view type to be a
 * DeepLink, because any other subtype makes the cast throw.
 */
package com.alravik.android.news.features.base.news

import android.content.Intent
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities
import com.alravik.android.news.features.front.ActivityNavigation

internal class OembedIntentResponseListener(private val listener: SectionNewsListFragment.SectionNewsListClickListener,
                                  private val oembedViewType: SectionNewsListAdapter.FrontOembedViewHolder.OembedViewType) : DeepLinkUtilities.ResponseListener {

    override fun onIntentDetermined(intent: Intent?) {
        val url = (oembedViewType as SectionNewsListAdapter.FrontOembedViewHolder.OembedViewType.DeepLink).url.toString()
        listener.launchOembedIntent(intent, url, ActivityNavigation.getCurrentSection().name)
    }

    override fun onError(e: Exception?) {
        val url = (oembedViewType as SectionNewsListAdapter.FrontOembedViewHolder.OembedViewType.DeepLink).url.toString()
        // On error the intent is null, so the listener receives only the URL and section name and
        // must choose its own fallback.
        listener.launchOembedIntent(null, url, ActivityNavigation.getCurrentSection().name)
    }
}
