/*
 * Declares the read interface for one node of the app's navigation tree. Each node is a named
 * module with attributes, optional children and a parent, and it can look up its children by name
 * and by type. The nested NavType enum ties each kind of module to the string that identifies it
 * in the navigation config.
 */
package com.alravik.android.content.nav.entities;

import com.alravik.android.content.nav.impl.Attributes;
import com.alravik.android.content.news.articles.entities.Content;

import java.io.Serializable;
import java.util.List;

public interface NavModule extends Serializable {

	/**
	 * Attributes.setNavType matches the config string against getNameInConfig without regard to
	 * case, so "Headlines" resolves to HEADLINES; any string with no match, null included, becomes
	 * UNKNOWN.
	 */
	enum NavType {
		COUPONS("coupons"),
		PHOTOGALLERYINDEX("photogalleryindex"),
		TAGGALLERYINDEX("taggalleryindex"),
		VIDEOINDEX("videogallery"),
		AR("ar"),
		VRVIDEOINDEX("360video"),
		PHOTOGALLERY("photogallery"),
		HEADLINES("headlines"),
		WEATHER("weather"),
		SCORES("scores"),
		SNAPSHOTS("snapshots"),
		PROMO("promo"),
		INLINEPROMO("inlinepromo"),
		FOLDER("folder"),
		TRAFFIC("traffic"),
		SCHEDULE("schedule"),
		CLOSINGS("closings"),
		UGC("ugc"),
		INAPPBROWSER("inappbrowser"),
		UNKNOWN("unknown"),
		WEATHER_MAP("weather_map"),
		PROFILE("profile"),
		TOPICS("topics"),
		RECOMMENDED("recommended"),
		LOCAL("local"),
        USATFEATURE("feature|USAT"),
		CROSSWORDS("crosswords"),
		SUDOKU("sudoku"),
		SHORTCUT("shortcut"),
		POPULAR("mostPopular"),
        FORYOU("forYou"),
        EEDITION("eEdition"),
        AUTHORS("authors"),
        SAVED("saved");

		/**
		 * The config string is not always the constant's name: VRVIDEOINDEX is read from
		 * "360video" and POPULAR from "mostPopular".
		 */
		private final String nameInConfig;

		NavType(String name) {
			nameInConfig = name;
		}

		public String getNameInConfig() {
			return nameInConfig;
		}
				
	}

	public String getName();
    public String getTags();
	
	public Attributes getAttributes();
	
	public List<NavModule> getChildren();
	
	public String getDisplayName();
	
	public String getIcon();
	
	public String getHeaderColor();
	
	public String getAnalyticsTrackingName();

	public String getFeedUrlSuffixPhone();

	public String getFeedUrlSuffixTablet();

	public String getQuery();
	
	public Content.ContentType getContentType();
	
	public String getUrl();

	public String getGalleryTag();
	
	public String getSnapshotPollId();
	
	public NavType getNavigationType();
	
	public NavModule getModuleByName(String name);
	
	public List<? extends NavModule> getModulesByType(NavType type);
	
	public NavModule getTopHeadlines();
	
	public NavModule getParent();
	
	public boolean isFree();

	public String getAltDisplayName();
}
