/*
 * Collects front-page configurations from JSON: a default and a list for single-column screens,
 * the same for multi-column screens, and named grouping configs. transform links them: it prepares
 * each default, resolves grouping names through postProcess against groupingConfigMap, and merges
 * the default into configs that ask for it. It then fills two maps keyed by name whose lookups
 * fall back to the default. The maps stay empty until transform runs, and it needs the grouping
 * configurations already set.
 */
package com.alravik.android.configuration.impl;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.FrontConfig;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrontModulesConfigsImpl implements Transformable, Serializable
{
    private static final long                        serialVersionUID     = 379576293790214285L;
    private FrontConfigImpl                    singleColumnDefaultConfig;
    private FrontConfigImpl                    multiColumnDefaultConfig;

    private List<FrontConfigImpl>              singleColumnConfigList;
    private List<FrontConfigImpl>              multiColumnConfigList;

    private FrontConfigMap                   singleColumnConfigMap = new FrontConfigMap();
    private FrontConfigMap                   multiColumnConfigMap  = new FrontConfigMap();

    /**
     * Shared by every config's postProcess; holds only groupings whose transform passed, keyed by
     * name.
     */
    private HashMap<String, FrontGroupingConfigImpl> groupingConfigMap     = new HashMap<String, FrontGroupingConfigImpl>();

    /**
     * A HashMap whose get returns the default for a name that is absent or mapped to null;
     * containsKey, size and iteration are not overridden, so the default never appears as an
     * entry.
     */
    private static class FrontConfigMap extends HashMap<String, FrontConfig>
    {
        private FrontConfigImpl defaultFrontConfig;

        public void setDefault(FrontConfigImpl defaultConfigImpl)
        {
            this.defaultFrontConfig = defaultConfigImpl;
        }

        @Override
        public FrontConfig get(Object key)
        {
            FrontConfig frontConfigImpl = super.get(key);
            return frontConfigImpl != null ? frontConfigImpl : defaultFrontConfig;
        }

        public void addAll(List<FrontConfigImpl> list)
        {
            for (FrontConfigImpl frontConfigImpl : list)
            {
                try
                {
                    // The merge happens before transform, so validation runs on the merged config;
                    // with no default set, configs are transformed unchanged.
                    if (defaultFrontConfig != null && frontConfigImpl.isUsesDefault())
                    {
                        frontConfigImpl.mergeDefault(defaultFrontConfig);
                    }
                    frontConfigImpl.transform();
                    // A later config with the same name replaces an earlier one.
                    put(frontConfigImpl.getName(), frontConfigImpl);
                }
                catch (InvalidEntityException e)
                {
                    // Invalid configs are logged and left out, so looking up their name returns
                    // the default instead.
                    Log.d("FrontModulesConfigsImpl", "invalid front config for " + frontConfigImpl.getName());
                }
            }
        }
    }

    @JsonProperty("singleColumnDefault")
    public void setSingleColumnConfigDefault(FrontConfigImpl defaultConfig)
    {
        this.singleColumnDefaultConfig = defaultConfig;
    }

    @JsonProperty("multiColumnDefault")
    public void setMultiColumnConfigDefault(FrontConfigImpl defaultConfig)
    {
        this.multiColumnDefaultConfig = defaultConfig;
    }

    @JsonProperty("singleColumn")
    public void setSingleColumnConfig(List<FrontConfigImpl> configList)
    {
        this.singleColumnConfigList = configList;
    }

    @JsonProperty("multiColumn")
    public void setMultiColumnConfig(List<FrontConfigImpl> configList)
    {
        this.multiColumnConfigList = configList;
    }

    @JsonProperty("groupingConfigurations")
    public void setGroupingConfigurations(List<FrontGroupingConfigImpl> groupingConfigurations)
    {
        for (FrontGroupingConfigImpl  groupingConfig : groupingConfigurations)
        {
            try
            {
                // Groupings that fail transform are dropped silently, and layouts that name them
                // skip them in postProcess.
                groupingConfig.transform();
                groupingConfigMap.put(groupingConfig.getName(), groupingConfig);
            }
            catch (InvalidEntityException e)
            {
                // no need to add
            }
        }
    }

    public Map<String, FrontConfig> getFrontConfigsByColumnCount(int columns)
    {
        // Example: 2 or 3 columns select the multi-column map; 1, 0 and negative counts select the
        // single-column map.
        return columns > 1 ? multiColumnConfigMap : singleColumnConfigMap;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        // Exceptions from a default's transform are not caught here, so an invalid default stops
        // the whole transform before any list is processed.
        if (singleColumnDefaultConfig != null)
        {
            singleColumnDefaultConfig.transform();
            singleColumnDefaultConfig.postProcess(groupingConfigMap);
            // The default is reachable only through the map's fallback, not under its own name.
            this.singleColumnConfigMap.setDefault(singleColumnDefaultConfig);
        }
        
        if (multiColumnDefaultConfig != null)
        {
            multiColumnDefaultConfig.transform();
            multiColumnDefaultConfig.postProcess(groupingConfigMap);
            multiColumnConfigMap.setDefault(multiColumnDefaultConfig);
        }
        
        // postProcess runs on every config before addAll, so grouping names are resolved before
        // defaults are merged and configs are validated.
        for (FrontConfigImpl singleColumnConfig : singleColumnConfigList)
        {
            singleColumnConfig.postProcess(groupingConfigMap);
        }
        this.singleColumnConfigMap.addAll(this.singleColumnConfigList);

        for (FrontConfigImpl mutliColumnConfig : multiColumnConfigList)
        {
            mutliColumnConfig.postProcess(groupingConfigMap);
        }
        this.multiColumnConfigMap.addAll(multiColumnConfigList);
    }
}
