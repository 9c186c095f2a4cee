/*
 * Holds auto-refresh settings read from JSON: whether refresh is on, a default refresh time under
 * the key "default", and per-section overrides under "overrideSections". transform accepts every
 * instance unchanged, and the getters return the stored values as they are.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.FrontAutoRefreshConfig;
import com.alravik.android.configuration.entities.FrontsAutoRefresh;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.List;

public class FrontAutoRefreshConfigImpl implements FrontAutoRefreshConfig, Transformable {

	private static final long serialVersionUID = 7909799123130342516L;
	private boolean isEnabled;
	private int refreshTime;
	private List<? extends FrontsAutoRefresh> sections;
	
	public FrontAutoRefreshConfigImpl() {
	}
	
	@Override
	public void transform() throws InvalidEntityException {
	}

	@Override
	public boolean getEnabled() {
		return isEnabled;
	}

	@Override
	public int getDefaultRefreshTime() {
		return refreshTime;
	}

	@Override
	public List<? extends FrontsAutoRefresh> getSections() {
		return sections;
	}

	@JsonProperty("default")
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	@JsonProperty("enabled")
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Takes the concrete implementation list for JSON binding and returns it through getSections
	 * typed as the interface.
	 */
	@JsonProperty("overrideSections")
	public void setSections(List<FrontsAutoRefreshImpl> sections) {
		this.sections = sections;
	}
}
