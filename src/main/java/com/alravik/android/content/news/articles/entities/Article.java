package com.alravik.android.content.news.articles.entities;

import java.util.List;

public interface Article extends Asset {

    /**
     * The result depends on which site codes are passed in.
     */
    public boolean isLive(List<String> siteCodes);

    public List<? extends BodyElement> getBodyElements();

    public String getBody();

    public boolean hasLeadAsset();

    public Asset getLeadAsset();

    public Asset getAsset(String id);

    public Asset getLayoutPriorityAsset();

    public String getSeries();

    public String getSubsection();

    public String getSubHead();

    public String getSection();

    /**
     * The asset used when presenting this article in a notification.
     */
    public Asset getNotificationAsset();

    String getCopyright();

    String getTopic();

    List<Topic> getTopicsWithTooltip();

    void updateTopicsWithTooltip(List<Topic> primaryTags);

    @Override
    List<? extends Asset> getAssets();

    AutoFragment getAutoFragment();

    String getClassificationDisplayName();

    String getLogoUrl();

    boolean hasVideo();
}
