/*
 * Represents a photo gallery whose slides are the image assets among its assets, and it always
 * reports content type PHOTOS. The first-slide URL is a 4:3 crop. It comes from the "crops" JSON,
 * or from the promo image when links are set, or in transform() from the first slide if still
 * empty. transform() rejects a gallery with no asset ids, then takes slideCount from assetCount or
 * by counting image assets, and fails if the count stays zero.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.IndexAsset;
import com.alravik.android.content.news.articles.impl.contentapi.AssetsContainer;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.GeneralUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetGalleryImpl extends AssetImpl implements AssetGallery,
		IndexAsset, Transformable {

	private static final long serialVersionUID = -7206507610653780964L;

	@Override
	public String getAdditionalInfo() {
		// The slide count as a decimal string; for example, 12 gives "12".
		return "" + this.getSlideCount();
	}

	@Override
	@JsonIgnore
	public Content.ContentType getContentType() {
		return Content.ContentType.PHOTOS;
	}

	/**
	 * The square crop of the promo image, or null when there is no promo image with crops.
	 */
	@Override
	public String getThumbnail() {
		return this.getCrop("1_1");
	}

	/**
	 * Only the "4_3" crop is kept; other ratios in the map are discarded.
	 */
	@JsonProperty("crops")
	public void setCrops(Map<String, String> crops) {
		if (crops != null) {
			this.imageUrl = GeneralUtilities.sanitizeUrlString(crops.get("4_3"));
		}
	}

	@Override
	public int getSlideCount() {
		return slideCount;
	}

	@Override
	public String getFirstSlideUrl() {
		return imageUrl;
	}

	@Override
	public String getFirstSlideCaption() {
		return caption;
	}

	@JsonProperty("slides")
	public void setSlides(List<ImageImpl> slides) {
		this.slides = slides;
	}

	@JsonProperty("slideCount")
	public void setSlideCount(int slideCount) {
		this.slideCount = slideCount;
	}

	@Override
	public String getCrop(String ratio) {
		if ((promoImage != null) && promoImage.hasCrops())
			return GeneralUtilities.sanitizeUrlString(promoImage.getCrop(ratio));
		return null;

	}

	@Override
	@JsonProperty("links")
	public void setLinks(AssetsContainer links) {
		// The superclass handles the links and may set promoImage. The caption and the 4:3 URL are
		// then taken from the promo image, replacing any URL read earlier from "crops".
		super.setLinks(links);

		if (promoImage != null) {
			this.caption = promoImage.getCaption();
			this.imageUrl = GeneralUtilities.sanitizeUrlString(promoImage.getCrop("4_3"));
		}

	}

	private String imageUrl = null;

	private int slideCount;

	private String caption;

	private List<ImageImpl> slides;

	@Override
	public List<ImageImpl> getSlides() {
		return slides;
	}

	/**
	 * Rebuilds slides from scratch on each call, keeping only ImageImpl assets in asset order, and
	 * sets slideCount to their number.
	 */
	@Override
	protected void processAssets() {
		super.processAssets();
		if (this.slides == null) {
			this.slides = new ArrayList<ImageImpl>(assets.size());
		} else {
			this.slides.clear();
		}

		if (assets != null) {
			for (Asset asset : assets) {
				if (asset instanceof ImageImpl) {
					this.slides.add((ImageImpl) asset);
				}
			}
		}

		this.slideCount = this.slides.size();
	}

	@Override
	public void transform() throws InvalidEntityException {
		super.transform();

		if ((this.assetIds == null) || (this.assetIds.isEmpty())) {
			throw new InvalidEntityException("no slides");
		}

		// A nonzero assetCount is trusted over counting assets; for example, assetCount 8 gives
		// slideCount 8 even when only 3 images are loaded.
		if (this.assetCount != 0) {
			this.slideCount = assetCount;
		}

		// Counting happens only when assets are populated and the count is still zero. For
		// example, 5 assets of which 3 are images give slideCount 3, while 5 non-image assets
		// throw.
		if (this.areAssetsPopulated() && (this.slideCount == 0)) {
			processAssets();
			if (this.slideCount == 0) {
				throw new InvalidEntityException("no slides");
			}
		}

		// If no earlier path set the image URL, the first slide's 4:3 crop is used.
		if (GeneralUtilities.isNull(imageUrl)) {
			if ((slides != null) && (slides.size() > 0)) {
				imageUrl = GeneralUtilities.sanitizeUrlString(slides
						.get(0).getCrops().get("4_3"));
			}
		}

	}

}
