/*
 * Builds a front-page layout in two steps: Jackson stores the name and the grouping names, then
 * postProcess looks those names up in a shared map and fills the resolved groupings. The copying
 * constructor instead derives a layout from an already resolved one, swapping in overrides by
 * index. generateSubsectionList reads only the resolved groupings, so it needs postProcess or the
 * copying constructor to have run first.
 */
package com.alravik.android.configuration.impl;

import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.FrontGroupingConfig;
import com.alravik.android.configuration.entities.FrontLayoutConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrontLayoutConfigImpl implements FrontLayoutConfig, Transformable
{
    private static final String LOG_TAG = "FrontLayoutConfigImpl";
    private static final long serialVersionUID = 4884023777255726703L;

    private String name = "";
    /**
     * Names from JSON, kept only until postProcess looks them up; the copying constructor leaves
     * this list empty.
     */
    private List<String> groupingNames = new ArrayList<String>();

    private List<FrontGroupingConfigImpl> groupings = new ArrayList<FrontGroupingConfigImpl>();


    public FrontLayoutConfigImpl()
    {
    }

    /**
     * Create a front layout using another front layout as the basis.  Override groupings with new ones if they are present
     * in the given override list
     *
     * @param baseLayout      Basic FrontLayoutImpl to use
     * @param overrideGroupingConfigImpls Any overriding groupings.
     */
    public FrontLayoutConfigImpl(FrontLayoutConfigImpl baseLayout, SparseArray<FrontGroupingConfigImpl> overrideGroupingConfigImpls)
    {
        this.name = baseLayout.name;

        // Override keys are grouping indexes, and SparseArray.get gives null for a missing key, so
        // base [A, B, C] with overrides {1: X} yields [A, X, C].
        for(int i = 0; i < baseLayout.getGroupingConfigs().size(); i++)
        {
            FrontGroupingConfigImpl overrideGrouping = overrideGroupingConfigImpls != null ? overrideGroupingConfigImpls.get(i) : null;
            FrontGroupingConfigImpl grouping =  overrideGrouping != null ? overrideGrouping : baseLayout.groupings.get(i);

            if(grouping != null)
                this.groupings.add(grouping);
        }
    }

    public String getName()
    {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name)
    {
        this.name = name;
    }

    public List<? extends FrontGroupingConfig> getGroupingConfigs()
    {
        return groupings;
    }

    @JsonProperty("groupings")
    public void setGroupingConfigs(List<String> groupingNames)
    {
        this.groupingNames = groupingNames;
    }

    /**
     * Each call appends to groupings, and names absent from the map are skipped, so names ["top",
     * "gone"] with only "top" in the map yield one grouping.
     */
    public void postProcess(HashMap<String, FrontGroupingConfigImpl> groupingConfigMap)
    {
        for (String groupingName : groupingNames)
        {
            FrontGroupingConfigImpl grouping = groupingConfigMap.get(groupingName);

            if(grouping != null)
                groupings.add(grouping);
        }
    }

    public List<FrontModuleConfigImpl> generateSubsectionList()
    {
        // Stays null, not empty, when no grouping is a section type.
        List<FrontModuleConfigImpl> subsections = null;
        for(int i = 0; i < groupings.size(); i++)
        {
            FrontGroupingConfigImpl groupingConfig = groupings.get(i);

            int itemCount = groupingConfig.getItemCount();

            // Only section-type groupings produce subsections
            if(groupingConfig.getType().isSectionType())
            {
                if(subsections == null)
                    subsections = new ArrayList<FrontModuleConfigImpl>();
                // Example: groupings [A section with 3 items, B not a section, C section with 5
                // items] yield (A, 3, 0) and (C, 5, 2); the position is the grouping index, not
                // the subsection index.
                subsections.add(new FrontModuleConfigImpl(groupingConfig.getType(), itemCount, i));
            }
        }
        return subsections;
    }

    /**
     * Performs no checks, so a layout never fails transform.
     */
    @Override
    public void transform() throws InvalidEntityException
    {
    }

}
