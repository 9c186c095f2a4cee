/*
 * Holds search settings bound from JSON through annotated setters. When keys are missing, name
 * stays null, numSearchResultsToDisplay 30, adInterval 0 and searchEnabled false. transform
 * performs no checks, so any combination of values is accepted.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.SearchConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

public class SearchConfigImpl implements SearchConfig, Transformable
{
    private static final long serialVersionUID = -3203712417938241829L;
    private String            name;
    /**
     * The 30 applies only when the JSON omits the key; an explicit value, even 0 or negative,
     * replaces it without any check.
     */
    private int               numSearchResultsToDisplay = 30;
    private int               adInterval;
    private boolean           searchEnabled;

    public SearchConfigImpl()
    {
    }

    public String getName()
    {
        return name;
    }

    public int getNumSearchResultsToDisplay()
    {
        return numSearchResultsToDisplay;
    }

    public boolean searchEnabled()
    {
        return searchEnabled;
    }

    public int getAdInterval()
    {
        return adInterval;
    }

    @JsonProperty("name")
    public void setName(String name)
    {
        this.name = name;
    }

    @JsonProperty("numSearchResultsToDisplay")
    public void setNumSearchResultsToDisplay(int numSearchResultsToDisplay)
    {
        this.numSearchResultsToDisplay = numSearchResultsToDisplay;
    }

    @JsonProperty("searchEnabled")
    public void setSearchEnabled(boolean searchEnabled)
    {
        this.searchEnabled = searchEnabled;
    }

    @JsonProperty("adInterval")
    public void setAdInterval(int adInterval)
    {
        this.adInterval = adInterval;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
    }
}
