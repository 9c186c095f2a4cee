/*
 * Declares no methods and exists to carry Jackson's type mapping for Content. The "type" property
 * picks the implementation, including livestory, 360video and album, which the asset mapping
 * lacks, and UnknownContent is used for any unlisted name.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.impl.contentapi.LiveStoryArticle;

/**
 * "gallery" and "album" map to two different gallery classes, so the same gallery content can
 * deserialize differently depending on its type name.
 */
@JsonSubTypes({ @JsonSubTypes.Type(name = "text", value = ArticleImpl.class),
		@JsonSubTypes.Type(name = "livestory", value = LiveStoryArticle.class),
		@JsonSubTypes.Type(name = "image", value = ImageImpl.class),
		@JsonSubTypes.Type(name = "video", value = VideoImpl.class),
		@JsonSubTypes.Type(name = "gallery", value = AssetGalleryImpl.class),
		@JsonSubTypes.Type(name = "360video", value = VrVideoImpl.class),
		@JsonSubTypes.Type(name = "video-playlist", value = VideoPlaylistImpl.class),
		@JsonSubTypes.Type(name = "oembed", value = OembedImpl.class),
		@JsonSubTypes.Type(name = "album", value = AssetGalleryImpl2.class),
		@JsonSubTypes.Type(name = "contentlist", value = ContentListImpl.class)

})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, defaultImpl = UnknownContent.class, property = "type", visible = true)
public interface ContentAnnotation extends Content {

}
