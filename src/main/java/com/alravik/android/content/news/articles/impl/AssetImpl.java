/*
 * Base for polymorphic assets. Jackson reads the "type" property to choose the subclass and uses
 * UnknownAsset for any unlisted or missing name. Because visible is true, the type value also
 * reaches the instance's own properties. The class adds only a position string, and transform()
 * defers to the content base.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.ContentModule;
import com.alravik.android.exceptions.InvalidEntityException;

/**
 * Unlike ContentAnnotation, this mapping has no "livestory", "360video" or "album" names, so those
 * values deserialize here as UnknownAsset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({ @JsonSubTypes.Type(name = "text", value = ArticleImpl.class),
		@JsonSubTypes.Type(name = "image", value = ImageImpl.class),
		@JsonSubTypes.Type(name = "video", value = VideoImpl.class),
		@JsonSubTypes.Type(name = "gallery", value = AssetGalleryImpl.class),
		@JsonSubTypes.Type(name = "pullquote", value = PullQuoteImpl.class),
		@JsonSubTypes.Type(name = "oembed", value = OembedImpl.class),
		@JsonSubTypes.Type(name = "video-playlist", value = VideoPlaylistImpl.class),
		@JsonSubTypes.Type(name = "contentlist", value = ContentListImpl.class)

})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, defaultImpl = UnknownAsset.class, property = "type", visible = true)
public abstract class AssetImpl extends ContentImpl implements ContentModule,
		Asset, Transformable {

	private static final long serialVersionUID = 6242357725285547122L;

	private String position;

	@Override
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	@Override
	public void transform() throws InvalidEntityException {
		super.transform();

	}

}
