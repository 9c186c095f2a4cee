/*
 * Holds the per-module settings read from the navigation JSON. Jackson setters map config keys
 * such as "cssStyle", "frontpath", "rel" and "type" onto fields, and unknown keys are ignored.
 * NavModuleImpl keeps one instance and forwards most of its getters to it. After deserialization,
 * transform must run to reject inactive or incomplete modules and to normalise the feed suffixes
 * and url; it signals a rejected module by throwing InvalidEntityException. equals and hashCode
 * compare only a subset of the fields.
 */
package com.alravik.android.content.nav.impl;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.GeneralUtilities;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Attributes implements Serializable, Transformable {

	private static final long serialVersionUID = 5425957776927306867L;
	
	/**
	 * Defaults to true, so a module is free unless the JSON sends isFree as false; a folder's
	 * transform can also set it back to true.
	 */
	private boolean free = true;
	private String tags;
	private String display;
	private String icon;
	private String headerColor;
	private String analyticsTrackingName;
	private String feedUrlSuffixPhone;
	private String feedUrlSuffixTablet;
	private String query;
	private Content.ContentType contentType;
	private String url;
	private String galleryTag;
	private String snapshotPollId;
	private NavModule.NavType navType;
	private String altlabel;
	private String shortcutTarget;

	/**
	 * Also defaults to true, so a module whose JSON omits node-active passes the activity check in
	 * transform.
	 */
	private boolean nodeActive = true;

	public boolean isFree() {
		return free;
	}
	
	@JsonProperty("isFree")
	public void setFree(boolean free) {
		this.free = free;
	}
	
	public String getDisplay() {
		return display;
	}
	
	@JsonProperty("tags")
	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public String getTags() {
		return tags;
	}

	@JsonProperty("display")
	public void setDisplay(String display) {
		this.display = display;
	}

	public String getIcon() {
		return icon;
	}

	@JsonProperty("icon")
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHeaderColor() {
		return headerColor;
	}

	@JsonProperty("cssStyle")
	public void setHeaderColor(String headerColor) {
		this.headerColor = headerColor;
	}
	
	public NavModule.NavType getNavType() {
		return navType;
	}

	/**
	 * Starts from UNKNOWN, so null or unmatched input such as "video" ends as UNKNOWN; matching
	 * ignores case, so "VIDEOGALLERY" yields VIDEOINDEX.
	 */
	@JsonProperty("type")
	public void setNavType(String navType) {
		this.navType = NavModule.NavType.UNKNOWN;
		for (NavModule.NavType type : NavModule.NavType.values()) {
			if (type.getNameInConfig().equalsIgnoreCase(navType)) {
				this.navType = type;
			}
		}
	}

	public boolean isNodeActive() { return this.nodeActive; }

	@JsonProperty("node-active")
	public void setNodeActive(boolean nodeActive) { this.nodeActive = nodeActive; }

	public String getAnalyticsTrackingName() {
		return analyticsTrackingName;
	}
	
	@JsonProperty("analyticsTrackingName")
	public void setAnalyticsTrackingName(String analyticsTrackingName) {
		this.analyticsTrackingName = analyticsTrackingName;
	}

	public String getFeedUrlSuffixPhone() {
		return feedUrlSuffixPhone;
	}
	
	@JsonProperty("feedUrlSuffixPhone")
	public void setFeedUrlSuffixPhone(String feedUrlSuffixPhone) {
		this.feedUrlSuffixPhone = feedUrlSuffixPhone;
	}

	public String getFeedUrlSuffixTablet() {
		return feedUrlSuffixTablet;
	}
	
	@JsonProperty("feedUrlSuffixTablet")
	public void setFeedUrlSuffixTablet(String feedUrlSuffixTablet) {
		this.feedUrlSuffixTablet = feedUrlSuffixTablet;
	}

	public String getQuery() {
		return query;
	}
	
	@JsonProperty("query")
	public void setQuery(String query) {
		this.query = query;
	}
	
	public Content.ContentType getContentType() {
		return contentType;
	}
	
	/**
	 * Conversion is delegated to Content.ContentType.fromString at bind time, so the raw string is
	 * not kept.
	 */
	@JsonProperty("contentType")
	public void setContentType(String contentType) {
		this.contentType = Content.ContentType.fromString(contentType);
	}
	
	public String getUrl() {
		return url;
	}
	
	@JsonProperty("url")
	public void setUrl(String url) {
		this.url = url;
	}

	public String getGalleryTag() {
		return galleryTag;
	}
	
	@JsonProperty("tag")
	public void setGalleryTag(String galleryTag) {
		this.galleryTag = galleryTag;
	}

	public String getSnapshotPollId() {
		return snapshotPollId;
	}
	
	@JsonProperty("frontpath")
	public void setSnapshotPollId(String snapshotPollId) {
		this.snapshotPollId = snapshotPollId;
	}

	public String getAltlabel() {
		return altlabel;
	}

	@JsonProperty("altLabel")
	public void setAltLabel(String alt) {
		this.altlabel = alt;
	}

	public String getShortcutTarget() {
		return shortcutTarget;
	}

	@JsonProperty("rel")
	public void setShortcutTarget(String target) {
		this.shortcutTarget = target;
	}

	/**
	 * Hashes the same seven fields that equals compares, which keeps the two consistent. free,
	 * tags, icon, headerColor, query, contentType, galleryTag, altlabel, shortcutTarget and
	 * nodeActive take no part, so attributes that differ only in icon hash and compare as equal.
	 */
	@SuppressWarnings("all")
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((analyticsTrackingName == null) ? 0 : analyticsTrackingName
						.hashCode());
		result = prime * result + ((display == null) ? 0 : display.hashCode());
		result = prime
				* result
				+ ((feedUrlSuffixPhone == null) ? 0 : feedUrlSuffixPhone
						.hashCode());
		result = prime
				* result
				+ ((feedUrlSuffixTablet == null) ? 0 : feedUrlSuffixTablet
						.hashCode());
		result = prime * result
				+ ((navType == null) ? 0 : navType.hashCode());
		result = prime * result
				+ ((snapshotPollId == null) ? 0 : snapshotPollId.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@SuppressWarnings("all")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because classes are compared exactly, an instance of a subclass never equals an
		// Attributes instance.
		if (getClass() != obj.getClass())
			return false;
		Attributes other = (Attributes) obj;
		if (analyticsTrackingName == null) {
			if (other.analyticsTrackingName != null)
				return false;
		} else if (!analyticsTrackingName.equals(other.analyticsTrackingName))
			return false;
		if (display == null) {
			if (other.display != null)
				return false;
		} else if (!display.equals(other.display))
			return false;
		if (feedUrlSuffixPhone == null) {
			if (other.feedUrlSuffixPhone != null)
				return false;
		} else if (!feedUrlSuffixPhone.equals(other.feedUrlSuffixPhone))
			return false;
		if (feedUrlSuffixTablet == null) {
			if (other.feedUrlSuffixTablet != null)
				return false;
		} else if (!feedUrlSuffixTablet.equals(other.feedUrlSuffixTablet))
			return false;
		// Enum constants are singletons, so comparing references is enough here and handles null
		// on either side.
		if (navType != other.navType)
			return false;
		if (snapshotPollId == null) {
			if (other.snapshotPollId != null)
				return false;
		} else if (!snapshotPollId.equals(other.snapshotPollId))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

	@Override
	public void transform() throws InvalidEntityException {
		// The nav module is considered active if node-active is true, if it is a FORYOU module,
		// or if its tags contain "foryou_folder".
		if (this.getNavType() == null || this.getNavType() != NavModule.NavType.FORYOU) {
			if (this.tags != null && this.tags.contains("foryou_folder")) {
				this.nodeActive = true;
			}
		} else {
			this.nodeActive = true;
		}
		// This check runs before any normalisation, so an inactive module fails with its fields
		// untouched. FORYOU modules and modules tagged foryou_folder reach this line with
		// nodeActive already forced to true.
		if (!this.isNodeActive()) throw new InvalidEntityException("Inactive node");

		display = GeneralUtilities.nullToEmpty(display);
		feedUrlSuffixPhone = GeneralUtilities.nullToEmpty(feedUrlSuffixPhone);
		feedUrlSuffixTablet = GeneralUtilities.nullToEmpty(feedUrlSuffixTablet);
		// Placed after the nullToEmpty calls so that FORYOU modules always end with both suffixes
		// as empty strings, whatever the config held.
		if (this.getNavType() == NavModule.NavType.FORYOU) {
			feedUrlSuffixPhone = "";
			feedUrlSuffixTablet = "";
		}

		// Example: a HEADLINES module with phone suffix "top" and no tablet suffix ends with both
		// suffixes set to "top"; a module with neither suffix is rejected.
		if (this.getNavType() == NavModule.NavType.HEADLINES || this.getNavType()== NavModule.NavType.AR) {
			// If both tablet and phone suffix data are null then discard this module
			if (GeneralUtilities.isNull(feedUrlSuffixPhone)
					&& GeneralUtilities.isNull(feedUrlSuffixTablet)){
				throw new InvalidEntityException("feedUrlSuffixPhone and " +
						"feedUrlSuffixTablet are both null");
			}

			// If one of them is null assign the non-null value to them.
			if (GeneralUtilities.isNull(feedUrlSuffixTablet)) {
				feedUrlSuffixTablet = feedUrlSuffixPhone;
			}

			if (GeneralUtilities.isNull(feedUrlSuffixPhone)) {
				feedUrlSuffixPhone = feedUrlSuffixTablet;
			}
		}

		if (this.navType == NavModule.NavType.PROMO || this.navType == NavModule.NavType.INAPPBROWSER) {
			// Check to see if URL has valid scheme. If not, add it.
			String url = GeneralUtilities.sanitizeUrlString(this.url);
			this.url = url;

			if (url == null) {
				throw new InvalidEntityException("Url cannot be null for type : " + this.navType);
			} else {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "https://" + url;
				}
				this.url = url;
				// Any exception from Uri.parse is rethrown as InvalidEntityException, so this
				// failure surfaces as the same checked exception as the other rejections.
				try {
					Uri.parse(url);
				} catch (Exception e) {
					throw new InvalidEntityException("Unparseable URI " + url);
				}
			}

		}

	}
}
