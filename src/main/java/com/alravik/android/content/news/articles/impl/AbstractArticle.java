package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AutoFragment;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentModule;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.impl.contentapi.AssetGroup;
import com.alravik.android.content.news.articles.impl.contentapi.LiveStoryArticle;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.GeneralUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractArticle extends AssetImpl implements Article, ContentModule, Transformable {

	private static final long serialVersionUID = 4904914122198401762L;

	@Override
	@JsonProperty("articleBody")
	public abstract List<? extends BodyElement> getBodyElements();

	/**
	 * Both the "articleBody" and "contentBody" keys end up here, but only the "contentBody" path
	 * sets requiresContentApiBodyTransform.
	 */
	@JsonProperty("articleBody")
	public abstract void setBodyElements(List<BodyElementImpl> bodyElements);

	@JsonIgnore // use body elements
	protected abstract List<BodyElementImpl> getInternalBodyElements();

	/**
	 * Linear search over getAssets() that returns the first asset whose id equals the argument, or
	 * null; a null argument matches nothing because equals(null) is false.
	 */
	@Override
	public Asset getAsset(String id) {

		for (Asset asset : this.getAssets()) {
			if (asset.getId().equals(id)) {
				return asset;
			}
		}
		return null;
	}

	@Override
	@JsonIgnore
	public String getBody() {
		return body;
	}

	@Override
	public String getCopyright() {
		return copyright;
	}

	@Override
	@JsonIgnore
	public Asset getLayoutPriorityAsset() {
		return layoutPriorityAsset;
	}

	@Override
	@JsonIgnore
	public Asset getNotificationAsset() {
		return notificationAsset;
	}

	public long getAssociatedAssetId() {
		return associatedAssetId;
	}

	@Override
	public String getSection() {
		return section;
	}

	@Override
	public String getSeries() {
		return series;
	}

	@Override
	public String getSubsection() {
		return subsection;
	}

	@Override
	public String getClassificationDisplayName() {
		return classificationDisplayName;
	}

	@Override
	public String getTopic() {
		return topic;
	}

	@Override
	public String getLogoUrl() {
		return logoUrl;
	}

	@Override
	public String getSubHead() {
		return subHead;
	}

	@Override
	public AutoFragment getAutoFragment() {
		return autoFragment;
	}

	@JsonProperty("autofragment")
	public void setAutoFragment(AutoFragment autoFragment) {
		this.autoFragment = autoFragment;
	}

	/**
	 * A null list is ignored and leaves any earlier body in place. A non-null list replaces the
	 * body and lets processAssets() take the promo image from the first video, 360 video or image
	 * asset.
	 */
	@JsonProperty("contentBody")
	public void setContentBody(List<BodyElementImpl> bodyElements) {
		if (bodyElements != null) {
			this.setBodyElements(bodyElements);
			requiresContentApiBodyTransform = true;
		}
	}

	@JsonProperty("copyright")
	public void setCopyright(String copyrightString) {
		copyright = copyrightString;

	}

	/**
	 * A null value never overwrites an id already set, so whichever of "layoutPriority" or
	 * "layoutPriorityAssetId" carries a value wins; if both do, the one read last wins.
	 */
	@JsonProperty("layoutPriority")
	public void setLayoutPriority(String layoutPriorityAssetId) {
		if (layoutPriorityAssetId != null) {
			this.layoutPriorityAssetId = layoutPriorityAssetId;
		}
	}

	@JsonProperty("layoutPriorityAssetId")
	public void setLayoutPriorityAssetId(String layoutPriorityAssetId) {
		this.setLayoutPriority(layoutPriorityAssetId);
	}

	@JsonProperty("associatedAssetId")
	public void setAssociatedAssetId(long associatedAssetId) {
		this.associatedAssetId = associatedAssetId;
		
	}
	@JsonProperty("series")
	public void setSeries(String series) {
		this.series = series;
	}

	@JsonProperty("topic")
	public void setTopic(String topic) {
		this.topic = topic;
	}

	@Override
	public boolean hasVideo() {
		return hasVideo;
	}

	/**
	 * Only the "logoUrl" entry is kept, cast to String; a map without that key sets logoUrl to
	 * null.
	 */
	@JsonProperty("headerAttribution")
	public void setHeaderAttribution(Map<String, Object> attributions) {
		this.logoUrl = (String) attributions
				.get("logoUrl");
	}

	@JsonProperty("subHead")
	public void setSubHead(String subHead) {
		this.subHead = subHead;
	}

	/**
	 * Called only from processAssets() after assets has been replaced by the non-null accepted
	 * list. Returns the first photos, image, video or playlist asset in list order, or null.
	 */
	private Asset getFallbackAsset() {
		for (Asset a : this.assets) {
			if ((a.getContentType() == Content.ContentType.PHOTOS)
					|| (a.getContentType() == Content.ContentType.IMAGE)
					|| (a.getContentType() == Content.ContentType.VIDEO)
					|| (a.getContentType() == Content.ContentType.VIDEO_PLAYLIST))
				return a;
		}
		return null;
	}

	/**
	 * The superclass handles the group first; a group without a logo leaves the current logoUrl
	 * untouched.
	 */
	@Override
	@JsonProperty("assetGroup")
	public void setAssetGroup(AssetGroup assetGroup) {
		super.setAssetGroup(assetGroup);
		if (assetGroup.getLogoURL() != null) {
			this.logoUrl = assetGroup.getLogoURL();
		}

	}

	/**
	 * Compared against asset ids in processAssets() to choose the promo image when none is set
	 * yet.
	 */
	private String promoImageId;

	protected AutoFragment autoFragment;

	protected String subHead;

	protected boolean hasVideo;

	private List<Topic> topicsWithTooltip;

	private String logoUrl;

	private String classificationDisplayName;

	@JsonIgnore
	protected String body = null;

	protected String copyright;

	protected long associatedAssetId;

	protected String series;

	protected String section;

	protected String subsection;

	protected String topic;

	/**
	 * Raw id from JSON; processAssets() resolves it into layoutPriorityAsset.
	 */
	protected String layoutPriorityAssetId;

	protected Asset layoutPriorityAsset;

	protected Asset notificationAsset;

	/**
	 * Set only by setContentBody; it lets processAssets() take the promo image from video or image
	 * assets.
	 */
	protected boolean requiresContentApiBodyTransform;

	/**
	 * Builds a notice only when dateModified is set, inserting its year; Locale.US keeps the
	 * digits ASCII. Two publication checks pick one of two fixed notices, with the name matched
	 * case-insensitively against two spellings. Returns null otherwise, and transform() then turns
	 * that null into "".
	 */
	private String determineCopyright() {
		if (dateModified != null) {
			int year = dateModified.get(Calendar.YEAR);
			if (isAssociatedPress()) {
				return String
						.format(Locale.US,
								"Copyright %1$d The Associated Press. All rights reserved. This material may not be published, broadcast, rewritten or redistributed.",
								year);
			} else if ((publicationName != null)
					&& (publicationName.toLowerCase().equals("usatoday")
							|| publicationName.toLowerCase()
									.equals("usa today"))) {
				return String.format(Locale.US,
						"Copyright %1$d USA TODAY", year);
			}
		}
		return null;
	}

	/**
	 * Lets the superclass process first. It then keeps photos, text, video, 360 video, pull quote,
	 * oembed, playlist and content-list assets, and images only when they have crops; every other
	 * asset is dropped when assets is replaced below.
	 */
	@Override
	protected void processAssets() {
		super.processAssets();
		List<AssetImpl> acceptedAssets = new ArrayList<AssetImpl>();

		if (assets != null) {
			for (AssetImpl asset : assets) {
				if ((asset.getContentType() == Content.ContentType.PHOTOS)
						|| (asset.getContentType() == Content.ContentType.TEXT)
						|| (asset.getContentType() == Content.ContentType.VIDEO)
						|| (asset.getContentType() == Content.ContentType.VRVIDEO)
						|| ((asset.getContentType() == Content.ContentType.IMAGE) && (((Image) asset)
								.hasCrops()))
						|| (asset.getContentType() == Content.ContentType.PULLQUOTE)
						|| (asset.getContentType() == Content.ContentType.OEMBED)
						|| (asset.getContentType() == Content.ContentType.VIDEO_PLAYLIST)
						|| (asset.getContentType() == Content.ContentType.CONTENT_LIST)) {
					acceptedAssets.add(asset);
					// Once promoImage is set, later videos or images no longer replace it, so the
					// first matching accepted asset wins.
					if ((requiresContentApiBodyTransform)
							&& (promoImage == null)
							&& ((asset.getContentType() == Content.ContentType.VIDEO)
									|| (asset.getContentType() == Content.ContentType.VRVIDEO) || (asset
									.getContentType() == Content.ContentType.IMAGE)))
						promoImage = asset.getPromoImage();
					// There is no break, so if several assets share layoutPriorityAssetId, the
					// last one in the list becomes layoutPriorityAsset.
					if ((asset.getId() != null)
							&& (asset.getId().equals(layoutPriorityAssetId))) {
						layoutPriorityAsset = asset;
					}

					// An explicit promo id match applies only while promoImage is still unset, and
					// only for Image instances.
					if ((promoImage == null) && (asset.getId() != null)
							&& (asset.getId().equals(promoImageId))
							&& (asset instanceof Image)) {

						promoImage = (Image) asset;
					}
				}
				// hasVideo is set true here and never reset in this class.
				if ((asset.getContentType() == Content.ContentType.VIDEO)
						|| (asset.getContentType() == Content.ContentType.VIDEO_PLAYLIST)
						|| (asset.getContentType() == Content.ContentType.VRVIDEO)) {
					hasVideo = true;
				}

			}
		}
		// This is decided before the fallback below, so a promo image found only through the
		// fallback never becomes the notification asset; the layout-priority asset is used
		// instead, which may be null.
		if (promoImage != null) {
			notificationAsset = promoImage;
		} else
			notificationAsset = layoutPriorityAsset;

		assets = acceptedAssets;

		// Last resort: the promo image of the first accepted photos, image, video or playlist
		// asset. It may still be null.
		if (promoImage == null) {
			Asset fallbackAsset = getFallbackAsset();
			if (fallbackAsset != null) {
				promoImage = fallbackAsset.getPromoImage();
			}
		}
	}

	@Override
	public void transform() throws InvalidEntityException {
		super.transform();

		if (getClassification() == null) {
			throw new InvalidEntityException("Article has no SSTS");
		}

		if (copyright == null) {
			copyright = determineCopyright();
		}

		copyright = GeneralUtilities.nullToEmpty(copyright);

		section = getClassification().getSection();
		subsection = getClassification().getSubsection();
		classificationDisplayName = getClassification().getDisplayName();

		topic = GeneralUtilities.nullToEmpty(topic);
		series = GeneralUtilities.nullToEmpty(series);

		if (this.areAssetsPopulated()) {
			processAssets();
		}

		// Sanitized last, after setAssetGroup or setHeaderAttribution has had a chance to set it.
		logoUrl = GeneralUtilities.sanitizeUrlString(logoUrl);

	}

	/**
	 * Requires more than one body element, with the first being an asset reference. For example,
	 * [ASSET_REFERENCE, paragraph] gives true, while a body that is only [ASSET_REFERENCE] gives
	 * false.
	 */
	@Override
	public boolean hasLeadAsset() {
		return ((getBodyElements() != null) && (getBodyElements().size() > 1) && (getBodyElements()
				.get(0).getType() == BodyElement.BodyElementType.ASSET_REFERENCE));
	}

	/**
	 * Treats the first body element's value as an asset id; returns null if no asset has that id.
	 */
	@Override
	public Asset getLeadAsset() {
		if (hasLeadAsset()) {
			BodyElement element = getBodyElements().get(0);
			return getAsset(element.getValue());
		}
		return null;
	}

	/**
	 * A live-story instance answers from its coverage status alone: any value other than "ended"
	 * counts as live, and subscriptions are ignored. Any other article is live when a related
	 * topic's id is in subscribedToTopics.
	 */
	@Override
	public boolean isLive(List<String> subscribedToTopics) {
		List<? extends Topic> topics = this.getRelatedTopics();

		boolean isLiveStory = this instanceof LiveStoryArticle;
		boolean isActiveLiveStory = isLiveStory ? !((LiveStoryArticle) this)
				.getLiveCoverageStatus().equals("ended")
				: false;

		if (isLiveStory) {
			return isActiveLiveStory;
		}
		if (topics != null) {
			for (Topic topic : topics) {
				if (subscribedToTopics.contains(topic.getId()))
					return true;
			}
		}

		return false;
	}

	@Override
	public void updateTopicsWithTooltip(List<Topic> topics) {
		// The list is stored as given.
		this.topicsWithTooltip = topics;
	}

	@Override
	public List<Topic> getTopicsWithTooltip() {
		return topicsWithTooltip;
	}

}
