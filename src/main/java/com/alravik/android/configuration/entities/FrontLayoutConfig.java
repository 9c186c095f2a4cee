/*
 * Names a front layout and lists the FrontGroupingConfig entries that make it up.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Configuration details for front layout
 */
public interface FrontLayoutConfig extends Serializable {
    public String getName();

    public List<? extends FrontGroupingConfig> getGroupingConfigs();
}
