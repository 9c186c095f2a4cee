/*
 * Holds one front or section configuration read from JSON and prepares it for lookup.
 * setModuleConfigs drops invalid modules and resolves position clashes. It also splits the modules
 * into sections, a personalized count and a caught-up flag. mergeDefault then folds in a default
 * configuration's layouts, modules and sections, and postProcess resolves layouts and substitution
 * names against a map of grouping configs. getLayoutConfig reads the result: on its first call it
 * builds and caches per-layout copies from the defaults using the current substitutions, so
 * postProcess has to run before it for those substitutions to reach the copies.
 */
package com.alravik.android.configuration.impl;

import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.FrontConfig;
import com.alravik.android.configuration.entities.FrontModuleConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrontConfigImpl implements FrontConfig, Transformable {

	private static final long serialVersionUID = 5228362219918208813L;
	private String name = "";
	private int contentLength;
	private String dayGalleryId;
	private String scoresLeague;
	private List<String> dayGalleryTags = null;
	private int dayGalleryDays = 5;
	/**
	 * Stays null until a section-type module, a merged default or postProcess supplies a list, so
	 * getSections can return null.
	 */
	private List<FrontModuleConfigImpl> sections;
	private boolean feedLayoutEnabled = true;
	private boolean packagedContentEnabled = true;
	/**
	 * Starts empty so mergeDefault can append cloned defaults, but setModuleConfigs replaces it
	 * with whatever list it is given, null included.
	 */
	private List<FrontModuleConfigImpl> modules = new ArrayList<FrontModuleConfigImpl>();
	/**
	 * Filled by mergeDefault from the default configuration and read only while this instance has
	 * no layouts of its own.
	 */
	private Map<String, FrontLayoutConfigImpl> defaultLayouts;
	private Map<String, FrontLayoutConfigImpl> layouts;
	private String defaultLayoutName;
	private boolean usesDefault = true;
	private int personalizedModuleCount = 0;
	private boolean isCaughtUpConfigured;
	private boolean tallStackedHeroFirstElementEnabled = false;
	private int tallStackedHeroFirstElementCards = 1;
	private boolean tallStackedHeroHeroSpikesEnabled = false;
	/**
	 * Maps a slot key to a grouping config; built in postProcess from substitutionNames and handed
	 * to every layout copy made in getLayoutConfig.
	 */
	private SparseArray<FrontGroupingConfigImpl> substitutions;
	private SparseArray<String> substitutionNames;
	private List<String> oembedIds = new ArrayList<String>();
	
	public FrontConfigImpl() {
	}

	@Override
	public void transform() throws InvalidEntityException {
	}

	@Override
	public String getName() {
		return name;
	}
	
	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}
	
	@JsonProperty("usesDefault")
	public void setUsesDefault(boolean usesDefaultSections) {
		this.usesDefault = usesDefaultSections;
	}
	
	@JsonProperty("usesDefault")
	public boolean isUsesDefault() {
		return usesDefault;
	}
	
	@JsonProperty("contentLength")
	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	@Override
	public String getDayGalleryId() {
		return dayGalleryId;
	}
	
	@JsonProperty("dayGalleryId")
	public void setDayGalleryId(String dayGalleryId) {
		this.dayGalleryId = dayGalleryId;
	}
	
	@Override
	public List<String> getDayGalleryTags() {
		return dayGalleryTags;
	}

	@JsonProperty("dayGalleryTags")
	public void setDayGalleryTags(List<String> dayGalleryTags) {
		this.dayGalleryTags = dayGalleryTags;
	}

	@JsonProperty("tallStackedHeroFirstElementEnabled")
	public void setTallStackedHeroFirstElementEnabled(boolean tallStackedHeroFirstElementEnabled){
		this.tallStackedHeroFirstElementEnabled = tallStackedHeroFirstElementEnabled;
	}

	@JsonProperty("tallStackedHeroFirstElementCards")
	public void setTallStackedHeroFirstElementCards(int cards){
		this.tallStackedHeroFirstElementCards = cards;
	}

	@JsonProperty("tallStackedHeroHeroSpikesEnabled")
	public void setTallStackedHeroHeroSpikesEnabled(boolean tallStackedHeroHeroSpikesEnabled){
		this.tallStackedHeroHeroSpikesEnabled = tallStackedHeroHeroSpikesEnabled;
	}

	@Override
	public int getDayGalleryDays() {
		return dayGalleryDays;
	}

	@JsonProperty("dayGalleryDays")
	public void setDayGalleryDays(int days) {
		this.dayGalleryDays = days;
	}

	@Override
	public String getScoresLeague() {
		return scoresLeague;
	}

	@JsonProperty("scoresLeague")
	public void setScoresLeague(String leaguePreference) {
		this.scoresLeague = leaguePreference;
	}

	@Override
	public boolean isFeedLayoutEnabled() {
		return feedLayoutEnabled;
	}

    /**
     * The JSON flag is negative, so true in the payload turns the feed layout off; when the key is
     * absent the field keeps its default of true.
     */
    @JsonProperty("feedLayoutDisabled")
	public void setFeedLayoutEnabled(boolean disabled) {
		this.feedLayoutEnabled = !disabled;
	}

	@Override
	public boolean isPackagedContentEnabled() {
		return packagedContentEnabled;
	}

    @JsonProperty("packagedContentDisabled")
	public void setPackagedContentDisabled(boolean disabled) {
		this.packagedContentEnabled = !disabled;
	}

	@Override
	public List<? extends FrontModuleConfig> getModuleConfigs() {
		return modules;
	}
	
	@Override
	public List<? extends FrontModuleConfig> getSections() {
		return sections;
	}

	@Override
	public List<String> getOembedIds(){
		return oembedIds;
	}
	
	@Override
	public int getPersonalizedModuleCount() {
		return personalizedModuleCount;
	}
	
	@Override
	public boolean getIsCaughtUpConfigured(){
		return isCaughtUpConfigured;
	}

	@Override
	public boolean isTallStackedHeroFirstElementEnabled(){
		return tallStackedHeroFirstElementEnabled;
	}

	@Override
	public int getTallStackedHeroFirstElementCards() {
		return tallStackedHeroFirstElementCards;
	}

	@Override
	public boolean isTallStackedHeroHeroSpikesEnabled(){
		return tallStackedHeroHeroSpikesEnabled;
	}

	@JsonProperty("oembedIds")
	public void setOembedIds(List<String> oembedIds){
		this.oembedIds = oembedIds;
	}

	/**
	 * Stores the given list itself and removes rejected entries from it in place while walking it,
	 * so the caller's list shrinks as well.
	 */
	@JsonProperty("moduleConfigs")
	public void setModuleConfigs(List<FrontModuleConfigImpl> modules) {
		this.modules = modules;
		if (modules == null) {
			return;
		}
		List<Integer> positions = new ArrayList<Integer>();
		Iterator<FrontModuleConfigImpl> iterator = modules.iterator();
		while (iterator.hasNext()) {
			FrontModuleConfigImpl element = iterator.next();
			// remove bad modules
			try {
				// A module whose transform throws is dropped before it claims a position or
				// affects the counts below.
				element.transform();
			} catch (InvalidEntityException iee) {
				iterator.remove();
				continue;
			}
			// modify position if it conflicts
			while (positions.contains(element.getPosition())) {
				element.setPosition(element.getPosition() + 1);
			}
			positions.add(element.getPosition());
			// Section-type modules stay in modules too; sections receives them in list order, not
			// sorted by position.
			if (element.getType().isSectionType()) {
				if (sections == null) {
					sections = new ArrayList<FrontModuleConfigImpl>();
				}
				sections.add(element);
			} else if (element.getType() == FrontElementType.PERSONALIZE) {
				personalizedModuleCount++;
			} else if (element.getType() == FrontElementType.SECTION_CAUGHT_UP) {
				isCaughtUpConfigured = true;
			}
		}
	}

	/**
	 * Returns the layout registered under name, otherwise the one under defaultLayoutName, and
	 * null when neither this instance nor the defaults have layouts.
	 */
	@Override
	public FrontLayoutConfigImpl getLayoutConfig(String name) {
		// If we have default layouts but no layouts (this is a section),
		// copy from the defaults and use group substitutions
		if (layouts == null && defaultLayouts != null) {
			layouts = new HashMap<String, FrontLayoutConfigImpl>();
			// The copies are built once and cached in layouts, so later changes to substitutions
			// or defaultLayouts do not reach them.
			for (String layoutName : defaultLayouts.keySet()) {
				FrontLayoutConfigImpl parentConfig = defaultLayouts.get(layoutName);
				FrontLayoutConfigImpl childConfig = new FrontLayoutConfigImpl(parentConfig, substitutions);
				layouts.put(layoutName, childConfig);
			}
		}
		if (layouts == null) {
			return null;
		}
		FrontLayoutConfigImpl config = layouts.get(name);
		if (config == null) {
			// default layout specified in configuration
			config = layouts.get(defaultLayoutName);
		}
		return config;
	}

	@JsonProperty("defaultLayout")
	public void setDefaultLayout(String layoutName) {
		this.defaultLayoutName = layoutName;
	}

	/**
	 * Indexes layouts by their own name, so a later config with the same name replaces an earlier
	 * one; configs must not be null.
	 */
	@JsonProperty("layouts")
	public void setLayoutConfigs(List<FrontLayoutConfigImpl> configs) {
		layouts = new HashMap<String, FrontLayoutConfigImpl>();
		for (FrontLayoutConfigImpl config : configs) {
			layouts.put(config.getName(), config);
		}
	}

	/**
	 * Only keys that parse as integers are kept: {"3": "hero", "x": "tall"} stores just 3 to
	 * "hero". Names are turned into grouping configs later in postProcess, and repeated calls add
	 * to the same map.
	 */
	@JsonProperty("substitutions")
	public void setGroupingSubstitutions(Map<String, String> groupings) {
		if (substitutionNames == null) {
			substitutionNames = new SparseArray<String>();
		}
		for (String key : groupings.keySet()) {
			try {
				int id = Integer.parseInt(key);
				String name = groupings.get(key);
				substitutionNames.put(id, name);
			} catch (NumberFormatException e) {
				//ignore
			}
		}
	}

	/**
	 * Compares against every module currently held, including clones that mergeDefault has already
	 * appended.
	 */
	private boolean isModulePositionConflicting(FrontModuleConfigImpl module) {
		Set<Integer> set = new HashSet<Integer>();
		for (FrontModuleConfigImpl m : modules) {
			set.add(m.getPosition());
		}
		return set.contains(module.getPosition());
	}

	/**
	 * Layouts are always replaced by the default's; the default layout name and content length are
	 * taken only while still unset (null or 0).
	 */
	public void mergeDefault(FrontConfigImpl defaultModuleConfig) {
		defaultLayouts = defaultModuleConfig.layouts;
		if (defaultLayoutName == null) {
			// if here, then we're configuring a section
			defaultLayoutName = defaultModuleConfig.defaultLayoutName;
		}
		if (contentLength == 0) {
			contentLength = defaultModuleConfig.contentLength;
		}

		// Each default module is cloned and pushed past every taken position; with own modules at
		// 0 and 1, a default module at 1 becomes 2.
		for (FrontModuleConfigImpl module : defaultModuleConfig.modules) {
			FrontModuleConfigImpl clone = module.clone();
			while (isModulePositionConflicting(clone)) {
				clone.setPosition(clone.getPosition() + 1);
			}
			modules.add(clone);
		}

		if (defaultModuleConfig.sections != null) {
			if (sections == null) {
				// Adopts the default's list object itself, so later insertions into sections also
				// land in the default configuration's list.
				sections = defaultModuleConfig.sections;
			} else {
				// A default section is added only when no existing section has the same type.
				for (FrontModuleConfigImpl section : defaultModuleConfig.sections) {
					boolean found = false;
					for (FrontModuleConfigImpl s : sections) {
						if (s.getType() == section.getType()) {
							found = true;
							break;
						}
					}
					if (found) {
						continue;
					}
					// Inserts before the first section with a greater position and after any ties;
					// with positions 2 and 5, a section at 3 goes to index 1 and one at 5 goes to
					// the end.
					int pos = sections.size();
					for (int i = 0; i < sections.size(); i++) {
						if (section.getPosition() < sections.get(i).getPosition()) {
							pos = i;
							break;
						}
					}
					sections.add(pos, section);
				}
			}
		}
	}

	/**
	 * Expects the grouping graph to be complete: each layout resolves itself against it, a front
	 * with no sections gets them from a layout, and substitution names become grouping configs.
	 */
	public void postProcess(HashMap<String, FrontGroupingConfigImpl> graph) {
		if (layouts != null && layouts.size() > 0) {
			for (FrontLayoutConfigImpl layoutConfig : layouts.values()) {
				layoutConfig.postProcess(graph);
			}
			// if we have layouts but don't already have sections, this is a front, so
			// we should generate a set of section modules to be able to create nav and subsection views
			if (sections == null) {
				// HashMap iteration order is not defined, so with several layouts it is not fixed
				// which one supplies the subsection list.
				Iterator<FrontLayoutConfigImpl> iterator = layouts.values().iterator();
				if (iterator.hasNext()) {
					FrontLayoutConfigImpl layoutConfig = iterator.next();
					List<FrontModuleConfigImpl> moduleList = layoutConfig.generateSubsectionList();
					if (moduleList != null) {
						sections = moduleList;
					}
				}
			}
		}
		
		if (substitutionNames != null) {
			substitutions = new SparseArray<FrontGroupingConfigImpl>(substitutionNames.size());
			for (int i = 0; i < substitutionNames.size(); i++) {
				int key = substitutionNames.keyAt(i);
				String name = substitutionNames.get(key);
				// Names with no entry in graph are left out, so their slots get no substitution.
				FrontGroupingConfigImpl groupingConfig = graph.get(name);
				if (groupingConfig != null) {
					substitutions.put(key, groupingConfig);
				}
			}
		}
	}

}
