/*
 * Enumerates the kinds of element a front can hold. Each constant carries a canonical name matched
 * by fromString and an optional short name that fromShortString matches in pattern strings. It
 * also has a flag saying whether it counts as a content item, plus an optional display name. Both
 * lookups scan the constants in declaration order and fall back to UNKNOWN, while toSectionType
 * and isSectionType pick out the section kinds.
 */
package com.alravik.android.configuration.impl;

import com.alravik.android.content.news.articles.entities.SectionType;

public enum FrontElementType {
	SUGGESTED_TOPICS("suggestedTopics", "st", false),
	/**
	 * TOPICS has no short name, so it can never come from a pattern string; "t" yields TALL.
	 */
	TOPICS("topics", null, false),
	UNKNOWN("unknown"),
	AD("ad", "ad", false),
	PARAMOUNT("paramount", "pad", false),
	WEATHER("weather", "w", false),
	SCORES("scores", "sc", false),
	ENHANCED_FEEDBACK("enhancedFeedback", "efb", false),
	PERSONALIZE("personalize", "ps", false),
	PREMIUMCONTENT("premiumContent"),
	AD_FREE_INLINE("adFreeInline", "af", false),
	NEWSLETTER("newsletter"),
	DAY_GALLERY("dayGallery", "d", false),
	PROMO_MODULE("promoModule"),
	SECTION_LOCAL("localContent", null, false, "USA TODAY NETWORK"),
	SECTION_YOUR_SECTIONS("yourSections", null, false, "USA TODAY NETWORK"), 
	SECTION_POPULAR("popularContent", null, false, "Most Popular"), 
	SECTION_EDITORS_PICKS("editorsPicks", null, false, "Editors' Picks"), 
	STANDARD("standard", "s", true), 
	CENTERED("centered", "c", true),
	GLOSSY("glossy", "g", true),
	HERO("hero", "h", true),
	TALL("tall", "t", true),
	GLOSSY_SQUARE("glossySquare", "gs", true),
	BIG_STANDARD("bigStandard", "bs", true),
	POPULAR("popular", "p", true),
	OEMBED("oembed", "o", false),
	BRANDED_CONTENT("branded_content", "bc", false),
	SECTION_CAUGHT_UP("caughtUp", "cu", false),
	SECONDARY_MARKET_CONTENT("secondaryMarketContent", "smc", false),
	SAVED_ARTICLES("savedArticles", "sa", true),
	BIG_STORY_MODULE("bigStoryModule", "bsm", false);
	
	private final String canonicalName;
	private final String shortName;
	private final boolean contentModule;
	private final String displayName;

	/**
	 * Used by constants given only a canonical name: they get an empty short name, are not content
	 * modules and have no display name.
	 */
	private FrontElementType(String canonicalName) {
		this.canonicalName = canonicalName;
		this.shortName = "";
		this.contentModule = false;
		this.displayName = null;
	}

	private FrontElementType(String canonicalName, String shortName, boolean isContent) {
		this.canonicalName = canonicalName;
		this.shortName = shortName;
		this.contentModule = isContent;
		this.displayName = null;
	}

	private FrontElementType(String canonicalName, String shortName, boolean isContent, String displayName) {
		this.canonicalName = canonicalName;
		this.shortName = shortName;
		this.contentModule = isContent;
		this.displayName = displayName;
	}
	
	public String getCanonicalName() {
		return canonicalName;
	}
	
	public boolean isContentModule() {
		return contentModule;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Maps the six section-like constants to a SectionType and returns null for every other
	 * constant.
	 */
	public SectionType toSectionType() {
		SectionType type = null;
		
		switch (this) {
		case SECTION_LOCAL:
			type = SectionType.LOCAL;
			break;
		case SECTION_YOUR_SECTIONS:
			type = SectionType.YOURSECTIONS;
			break;
		case SECTION_POPULAR:
			type = SectionType.POPULAR;
			break;
		case SECTION_EDITORS_PICKS:
			type = SectionType.EDITORSPICKS;
			break;
    case SECTION_CAUGHT_UP:
			type = SectionType.CAUGHTUP;
			break;
    case SECONDARY_MARKET_CONTENT:
    	type = SectionType.SECONDARY_MARKET_CONTENT;
    	break;
		default:
			break;
		}
		
		return type;
	}
	
	/**
	 * Exact, case-sensitive match on the canonical name; null or an unmatched name gives UNKNOWN.
	 */
	public static FrontElementType fromString(String typeName) {
		FrontElementType type = UNKNOWN;
		for (FrontElementType t : values()) {
			if (t.canonicalName.equals(typeName)) {
				type = t;
				break;
			}
		}
		return type;
	}

	/**
	 * The first constant whose short name equals typeName wins; constants with no short name are
	 * skipped, and a miss gives UNKNOWN.
	 */
	public static FrontElementType fromShortString(String typeName) {
		FrontElementType type = UNKNOWN;
		for (FrontElementType t : values()) {
			if (t.shortName != null && t.shortName.equals(typeName)) {
				type = t;
				break;
			}
		}
		return type;
	}

	/**
	 * Decides which modules FrontConfigImpl.setModuleConfigs files under sections; SECTION_POPULAR
	 * and SECTION_CAUGHT_UP map to a SectionType but are not included here.
	 */
	public boolean isSectionType() {
		return this == SECTION_LOCAL
				|| this == SECTION_EDITORS_PICKS
				|| this == SECONDARY_MARKET_CONTENT
				|| this == SECTION_YOUR_SECTIONS;
	}
}
