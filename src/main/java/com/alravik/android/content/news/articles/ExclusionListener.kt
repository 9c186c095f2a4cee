/*
 * Attaches a fetched exclusion to a content object held only through a weak reference, so a
 * pending request does not keep it alive. If the content was collected, the result is dropped;
 * errors are ignored.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.Exclusion
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import java.lang.ref.WeakReference

internal class ExclusionListener(content: ContentImpl) : ContentRetrievalListener<Exclusion> {
    private val contentRef = WeakReference<ContentImpl>(content)

    override fun onResponse(data: Exclusion) {
        contentRef.get()?.apply {
            setExclusion(data)
        }
    }

    override fun onError(e: Exception) {}
}
