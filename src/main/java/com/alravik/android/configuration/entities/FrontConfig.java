/*
 * Describes one front: its name, content length, section and module lists, scores league,
 * day-gallery source and layout feature flags. A FrontLayoutConfig is fetched by device type, and
 * its groupings lead down to FrontModuleConfig entries.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Configuration details for Front feature
 */
public interface FrontConfig extends Serializable {

    public int getContentLength();

    public FrontLayoutConfig getLayoutConfig(String deviceType);

    public List<? extends FrontModuleConfig> getSections();

    public String getScoresLeague();

    public boolean isFeedLayoutEnabled();

    public boolean isTallStackedHeroFirstElementEnabled();

    public int getTallStackedHeroFirstElementCards();

    public boolean isTallStackedHeroHeroSpikesEnabled();

    public boolean isPackagedContentEnabled();

    public String getName();

    public String getDayGalleryId();

    public List<String> getDayGalleryTags();

    public int getDayGalleryDays();

    public boolean getIsCaughtUpConfigured();

    public List<? extends FrontModuleConfig> getModuleConfigs();

    public int getPersonalizedModuleCount();

    public List<String> getOembedIds();
}
