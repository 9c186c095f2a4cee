/*
 * Declares an asset type that Jackson deserializes as ContentListImpl.
 */
package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.content.news.articles.impl.ContentListImpl

@JsonDeserialize(`as` = ContentListImpl::class)
interface ContentList : Asset
