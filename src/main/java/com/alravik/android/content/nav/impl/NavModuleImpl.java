/*
 * Implements one node of the navigation tree bound from JSON, accepting both capitalised and
 * lowercase keys for name, attributes and children. Nearly every getter forwards to the Attributes
 * object, so those calls need non-null attributes, which transform checks early. transform
 * validates the node against process-wide static settings, namely AR support and the url checker,
 * both set through Navigation. For folders, it also links each direct child back to this node and
 * builds name and type indexes over the children. Those settings must be in place before transform
 * runs, and the lookups return null until it has run.
 */
package com.alravik.android.content.nav.impl;

import android.text.format.DateUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.GeneralUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NavModuleImpl implements NavModule, Transformable {
		
	private static final long serialVersionUID = 5738412249543483064L;
	/**
	 * Static and shared by every module; when it is null, promo urls are not checked at all.
	 */
	private static Navigation.NavModuleUrlChecker navModuleUrlChecker;
	
	private String name;
	private Attributes attributes;
	private List<NavModuleImpl> children;
	private String tags;
	private NavModule parent;
	private Map<String, NavModule> nameToModule;
	private Map<NavType, List<NavModuleImpl>> typeToModules;
	private long lastUpdatedTime;
	private String altlabel;
	private static boolean arSupported = false;
	private static final long CACHE_TTL = DateUtils.MINUTE_IN_MILLIS * 4;
	private static final int MILLIS_IN_MINUTE = 60000;
	
	public static void setARSupported(boolean status){
		arSupported = status;
	}

	public static void setNavModuleUrlChecker(Navigation.NavModuleUrlChecker checker) {
		navModuleUrlChecker = checker;
	}

	public String getName(){
		return name;
	}
	public String getTags(){
		return attributes.getTags();
	}
	@JsonProperty("tags")
	public void setTags(String tags) {
		this.tags = tags;
	}

	@JsonProperty("Name")
	public void setName(String name) {
		this.name = name;
	}	

	@JsonProperty("name")
	public void setName2(String name) {
		this.setName(name);
	}	

	@JsonProperty("Attributes")
	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	@JsonProperty("attributes")
	public void setAttributes2(Attributes a) {
		this.setAttributes(a);
	}	
	
	public Attributes getAttributes() {
		return attributes;
	}

	/**
	 * The double cast returns the same children list object, typed as List<NavModule> and not
	 * copied, so changes made through it affect this node's children.
	 */
	@SuppressWarnings("unchecked")
	public List<NavModule> getChildren() {
		return (List<NavModule>) (List<? extends NavModule>) children;
	}

	@JsonProperty("Children")
	public void setChildren(List<NavModuleImpl> children) {
		this.children = children;
	}	

	@JsonProperty("children")
	public void setChildren2(List<NavModuleImpl> children) {
		this.setChildren(children);
	}

	public String getDisplayName() {
		return attributes.getDisplay();
	}

	public String getIcon() {
		return attributes.getIcon();
	}
	public String getHeaderColor() {
		return attributes.getHeaderColor();
	}

	public String getAnalyticsTrackingName() {
		return attributes.getAnalyticsTrackingName() == null ? name : attributes.getAnalyticsTrackingName();
	}

	public String getFeedUrlSuffixPhone() {
		return attributes.getFeedUrlSuffixPhone();
	}
		
	public String getFeedUrlSuffixTablet() {
		return attributes.getFeedUrlSuffixTablet();
	}

	public String getQuery() {
		return attributes.getQuery();
	}	
	
	public Content.ContentType getContentType() {
		return attributes.getContentType();
	}	

	public String getUrl() {
		return attributes.getUrl();
	}

	public String getGalleryTag() {
		return attributes.getGalleryTag();
	}
	
	public String getSnapshotPollId() {
		return attributes.getSnapshotPollId();
	}

	public NavType getNavigationType() {
		return attributes.getNavType();
	}

	/**
	 * Searches only the direct children, in list order, and returns the first HEADLINES one;
	 * returns null when there are no children or none matches.
	 */
	public NavModule getTopHeadlines() {
		if(children != null) {
			for (NavModule m : children) {
				if (m.getNavigationType() == NavType.HEADLINES) {
					return m;
				}
			}
		}
		return null;
	}

	public NavModule getParent() {		
		return parent;
	}

	@Override
	public boolean isFree() {
		return attributes.isFree();
	}
	
	/**
	 * Covers only direct children; when two children share a name, the later one in the list
	 * replaces the earlier one in the map that transform builds.
	 */
	public NavModule getModuleByName(String name) {
		if (nameToModule == null) return null;
		return nameToModule.get(name);
	}

	/**
	 * Hashes name and parent, and each parent hashes its own parent in turn, so the value walks up
	 * to the root. It changes once a parent's transform assigns this node's parent.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NavModuleImpl other = (NavModuleImpl) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (parent == null) {
			if (other.parent != null)
				return false;
		} else if (!parent.equals(other.parent))
			return false;
		if (attributes == null) {
			if (other.attributes != null)
				return false;
		} else if (!attributes.equals(other.attributes))
			return false;
		return true;
	}

	@Override
	public String getAltDisplayName() {
		String alt = attributes.getAltlabel();
		return alt == null? getDisplayName() : alt;
	}

	@Override
	public void transform() throws InvalidEntityException {		
		if(GeneralUtilities.isNull(name)) throw new InvalidEntityException("Name cannot be null");
		if(attributes == null) throw new InvalidEntityException(getName() + ": null attributes");
		// Checks run in order and the first failure throws: missing name, missing attributes,
		// UNKNOWN type, AR while unsupported, a promo url the checker refuses, then any
		// PHOTOGALLERY module.
		if(getNavigationType() == null || getNavigationType() == NavType.UNKNOWN)
			throw new InvalidEntityException("unknown nav type for nav module " + getDisplayName());
		if (!arSupported && getNavigationType() == NavType.AR)
			throw new InvalidEntityException("discard unsupported AR nav module " + getDisplayName());
		if (getNavigationType() == NavType.PROMO && navModuleUrlChecker != null
				&& !navModuleUrlChecker.canHandleUrl(getUrl()))
			throw new InvalidEntityException("unsupported nav deep link");
		if (getNavigationType() == NavType.PHOTOGALLERY)
			throw new InvalidEntityException("photogallery nav module " + name + " is not supported");

		// An empty child list on a non-folder is dropped rather than rejected, whereas a non-empty
		// one makes the node invalid; a folder with an empty list still gets empty indexes.
		if(getNavigationType() != NavType.FOLDER && children != null
				&& children.size() == 0) children = null;
		if(children != null) {
			if (getNavigationType() != NavType.FOLDER) {
				throw new InvalidEntityException("parent nav type is not folder");
			}
			nameToModule = new HashMap<String, NavModule>();
			// Only direct children are linked and indexed, and their own transform is not called
			// here. Each child's attributes are read, so a child with null attributes fails with
			// NullPointerException.
			for (NavModuleImpl m : children) {
				m.parent = this;
				nameToModule.put(m.getName(), m);
			}		
			
			typeToModules = new HashMap<NavType, List<NavModuleImpl>>();
			for (NavModuleImpl m : children) {
				List<NavModuleImpl> modules = typeToModules.get(m.getNavigationType());
				if(modules == null) {					
					modules = new ArrayList<NavModuleImpl>();
					typeToModules.put(m.getNavigationType(), modules);
				}
				modules.add(m);
				// A folder becomes free if any child is free. A folder sent with isFree false that
				// has one child left at the default ends up free; it keeps false only when every
				// child is non-free.
				if (m.isFree()) {
					attributes.setFree(true);
				}
			}
		}
	}

	@Override
	public List<? extends NavModule> getModulesByType(NavType type) {
		// Returns null rather than an empty list in three cases: before transform, for a node
		// without children, and for a type that no child has.
		if(typeToModules == null) {
			return null;
		}
		return typeToModules.get(type);
	}
}
