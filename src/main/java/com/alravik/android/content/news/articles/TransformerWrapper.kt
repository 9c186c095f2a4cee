/*
 * Adapts a transformer written for the ContentFeed interface so it can be used where one typed on
 * ContentFeedImpl is needed. It delegates the call and casts the result back.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.Transformer
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.exceptions.InvalidEntityException

internal class TransformerWrapper(val transformer: Transformer<ContentFeed, ContentFeed>)
    : Transformer<ContentFeedImpl,ContentFeedImpl> {
    @Throws(InvalidEntityException::class)
    override fun transform(input: ContentFeedImpl): ContentFeedImpl {
        // If the wrapped transformer returns a ContentFeed that is not a ContentFeedImpl, this
        // cast throws ClassCastException.
        return transformer.transform(input) as ContentFeedImpl
    }
}
