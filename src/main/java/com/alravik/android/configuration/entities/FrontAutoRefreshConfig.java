/*
 * Gives an on switch, a default refresh time and per-section FrontsAutoRefresh entries.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Refresh configuration details
 */
public interface FrontAutoRefreshConfig extends Serializable {
    public boolean getEnabled();

    public int getDefaultRefreshTime();

    public List<? extends FrontsAutoRefresh> getSections();
}
