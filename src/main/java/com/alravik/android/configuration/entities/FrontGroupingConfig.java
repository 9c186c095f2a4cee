/*
 * Describes a group of modules whose layout name depends on column count and whose module list
 * depends on width. Each has a separate ad-free variant, so the caller picks the variant that
 * matches the ad-free state.
 */
package com.alravik.android.configuration.entities;

import com.alravik.android.configuration.impl.FrontElementType;

import java.io.Serializable;
import java.util.List;

/**
 * Configuration details for a grouping of related modules
 */
public interface FrontGroupingConfig extends Serializable {

    public String getLayoutName(int columnCount);

    public String getAdFreeLayoutName(int columnCount);

    public List<? extends FrontModuleConfig> getModuleConfigs(int width);

    public List<? extends FrontModuleConfig> getAdFreeModuleConfigs(int width);

    public String getName();

    public String getDisplayName();

    public FrontElementType getType();

    public int getItemCount();
}
