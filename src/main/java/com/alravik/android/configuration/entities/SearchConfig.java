/*
 * Search settings: a name, an on switch, the ad spacing among results and the number of results to
 * display.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;

/**
 * Configuration details for search feature
 */
public interface SearchConfig extends Serializable {
    public String getName();
    public boolean searchEnabled();
    public int getAdInterval();
    public int getNumSearchResultsToDisplay();
}
