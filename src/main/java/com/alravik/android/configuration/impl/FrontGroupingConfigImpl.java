/*
 * Describes one grouping of front elements read from JSON, whose type is derived from its name.
 * For two- and three-column layouts it keeps a layout name and a module list parsed from a
 * comma-separated pattern of short type names, each with an optional ad-free variant. The ad-free
 * getters fall back to the regular entry for the same column count when no ad-free one is set. The
 * copy constructor lets a derived grouping reuse the parent's settings with its own module lists.
 */
package com.alravik.android.configuration.impl;

import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.FrontGroupingConfig;
import com.alravik.android.configuration.entities.FrontModuleConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrontGroupingConfigImpl implements FrontGroupingConfig, Transformable {

	private static final long serialVersionUID = 7858636584064168825L;
	private String name = "";
	private FrontElementType type = FrontElementType.STANDARD;
	private int itemCount;
	private SparseArray<String> layoutNames = new SparseArray<String>(2);
	private SparseArray<String> adFreeLayoutNames = new SparseArray<String>(2);
	/**
	 * Keyed by column count, 2 or 3 from the setters; any other count returns null from the
	 * getters.
	 */
	private SparseArray<List<FrontModuleConfigImpl>> modules = new SparseArray<List<FrontModuleConfigImpl>>(2);
	private SparseArray<List<FrontModuleConfigImpl>> adFreeModules = new SparseArray<List<FrontModuleConfigImpl>>(2);

	public FrontGroupingConfigImpl() {
	}

	/**
	 * Shares the parent's layout-name maps instead of copying them, and keeps this instance's
	 * empty module maps where null is passed.
	 */
	public FrontGroupingConfigImpl(FrontGroupingConfigImpl parent, SparseArray<List<FrontModuleConfigImpl>> modules,
			SparseArray<List<FrontModuleConfigImpl>> adFreeModules) {
		super();
		this.name = parent.name;
		this.type = parent.type;
		this.itemCount = parent.itemCount;
		this.layoutNames = parent.layoutNames;
		this.adFreeLayoutNames = parent.adFreeLayoutNames;
		if (modules != null) {
			this.modules = modules;
		}
		if (adFreeModules != null) {
			this.adFreeModules = adFreeModules;
		}
	}

	@Override
	public void transform() throws InvalidEntityException {
	}

	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * A name that is not a canonical FrontElementType name leaves the type at STANDARD.
	 */
	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
		this.type = FrontElementType.fromString(name);
		if (this.type == FrontElementType.UNKNOWN) {
			this.type = FrontElementType.STANDARD;
		}
	}

	@Override
	public FrontElementType getType() {
		return type;
	}

	@Override
	public String getDisplayName() {
		return type != null ? type.getDisplayName() : null;
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public String getLayoutName(int columnCount) {
		return layoutNames.get(columnCount);
	}

	@Override
	public String getAdFreeLayoutName(int columnCount) {
		return adFreeLayoutNames.get(columnCount) != null ? adFreeLayoutNames.get(columnCount) :
			layoutNames.get(columnCount);
	}

	@JsonProperty("twoColumnPattern")
	public void setTwoColumnPattern(String pattern) {
		modules.put(2, parsePattern(pattern));
	}

	@JsonProperty("twoColumnAdFreePattern")
	public void setTwoColumnAdFreePattern(String pattern) {
		adFreeModules.put(2, parsePattern(pattern));
	}

	@JsonProperty("threeColumnPattern")
	public void setThreeColumnPattern(String pattern) {
		modules.put(3, parsePattern(pattern));
	}

	@JsonProperty("threeColumnAdFreePattern")
	public void setThreeColumnAdFreePattern(String pattern) {
		adFreeModules.put(3, parsePattern(pattern));
	}

	/**
	 * Lower-cases, splits on commas without trimming and keeps only pieces that match a short
	 * name: "H,S,ad,zz" yields hero, standard and ad with itemCount 2, while "s, h" yields only
	 * standard. itemCount is reset on every call, so it reflects whichever pattern was set last.
	 */
	public List<FrontModuleConfigImpl> parsePattern(String pattern) {
		String[] pieces = pattern.toLowerCase().split(",");
		List<FrontModuleConfigImpl> moduleList = new ArrayList<FrontModuleConfigImpl>(pieces.length);
		itemCount = 0;
		for (String item : pieces) {
			FrontElementType type = FrontElementType.fromShortString(item);
			if (type != FrontElementType.UNKNOWN) {
				moduleList.add(new FrontModuleConfigImpl(type));
				if (type.isContentModule()) {
					itemCount++;
				}
			}
		}
		return moduleList;
	}

	@JsonProperty("twoColumnLayout")
	public void setTwoColumnLayoutName(String layout) {
		layoutNames.put(2, layout);
	}

	@JsonProperty("twoColumnAdFreeLayout")
	public void setTwoColumnAdFreeLayoutName(String layout) {
		adFreeLayoutNames.put(2, layout);
	}

	@JsonProperty("threeColumnLayout")
	public void setThreeColumnLayoutName(String layout) {
		layoutNames.put(3, layout);
	}

	@JsonProperty("threeColumnAdFreeLayout")
	public void setThreeColumnAdFreeLayoutName(String layout) {
		adFreeLayoutNames.put(3, layout);
	}

	@Override
	public List<? extends FrontModuleConfig> getModuleConfigs(int columnCount) {
		return modules.get(columnCount);
	}

	@Override
	public List<? extends FrontModuleConfig> getAdFreeModuleConfigs(int columnCount) {
		return adFreeModules.get(columnCount) != null ? adFreeModules.get(columnCount) : modules.get(columnCount);
	}

}
