/*
 * Describes one front-page module, either filled by Jackson through annotated setters or built
 * directly from a type, item count and position, as generateSubsectionList does. Some setters
 * convert their input instead of storing it: type goes through FrontElementType.fromString,
 * requirements are split from a comma-separated string, and the border style becomes a boolean.
 * Some JSON keys differ from the field names. transform rejects a module that has no usable type
 * or no position.
 */
package com.alravik.android.configuration.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.FrontModuleConfig;
import com.alravik.android.configuration.entities.SuggestedTopic;
import com.alravik.android.content.Transformable;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FrontModuleConfigImpl implements FrontModuleConfig, Transformable
{
    private static final long serialVersionUID = 974107789734822442L;
    private FrontElementType                        type;
    private String                                  displayName;
    private String                                  contentId;
    private String                                  deepLinkUrl;
    private String                                  contentUrlSuffix;
    private String                                  htmlUrl;
    private String                                  apiKey;
    private String                                  siteCode;
    private Set<String>                             requirements;
    /**
     * Stays -1 until a position is set, and transform treats -1 as invalid, so every module needs
     * a position.
     */
    private int                                     position        = -1;
    /**
     * itemCount, height and padding also stay -1 when the JSON omits them; transform checks none
     * of them.
     */
    private int                                     itemCount       = -1;
    private int                                     height          = -1;
    private int                                     frozenMinutes   = 0;
    /**
     * Defaults to true, so leaving useFeaturedTopicsList out of the JSON turns it on.
     */
    private boolean                                 useFeaturedTopicsList = true;
    private String                                  featuredTopicsTag = "";
    private int                                     padding         = -1;
    /**
     * Stays null when the JSON has no topics key.
     */
    private List<? extends SuggestedTopicImpl> topics;

    private boolean                                 elevatedBorder  = false;

    public FrontModuleConfigImpl()
    {
    }

    public FrontModuleConfigImpl(FrontElementType type)
    {
        this.type = type;
    }

    /**
     * Position and item count given here bypass JSON; such a module passes transform when the
     * position is not -1 and the type is neither null nor UNKNOWN.
     */
    public FrontModuleConfigImpl(FrontElementType type, int itemCount, int position)
    {
        this(type);
        this.itemCount = itemCount;
        this.position = position;
    }

    @Override
    public FrontModuleConfigImpl clone()
    {
        // Copies field by field; htmlUrl, padding, topics, useFeaturedTopicsList and
        // featuredTopicsTag are not copied, so the copy has the no-argument constructor's defaults
        // for them.
        FrontModuleConfigImpl clone = new FrontModuleConfigImpl();
        clone.type = this.type;
        clone.displayName = this.displayName;
        clone.position = this.position;
        clone.itemCount = this.itemCount;
        clone.contentId = this.contentId;
        clone.deepLinkUrl = this.deepLinkUrl;
        // The requirements Set is shared, not copied, so a change made through one object is
        // visible through the other.
        clone.requirements = this.requirements;
        clone.height = this.height;
        clone.frozenMinutes = this.frozenMinutes;
        clone.contentUrlSuffix = this.contentUrlSuffix;
        clone.apiKey = this.apiKey;
        clone.siteCode = this.siteCode;
        clone.elevatedBorder = this.elevatedBorder;
        return clone;
    }

    public FrontElementType getType()
    {
        return this.type;
    }

    @JsonProperty("type")
    public void setType(String type)
    {
        // The JSON string is converted here, so transform later compares whatever fromString
        // returned against UNKNOWN.
        this.type = FrontElementType.fromString(type);
    }

    @JsonProperty("useFeaturedTopicsList")
    public void setUseFeaturedTopicsList(boolean useFeaturedTopicsList)
    {
        this.useFeaturedTopicsList = useFeaturedTopicsList;
    }

    @JsonProperty("featuredTopicsTag")
    public void setFeaturedTopicsTag(String featuredTopicsTag)
    {
        this.featuredTopicsTag = featuredTopicsTag;
    }

    public boolean useFeaturedTopicsList()
    {
        return useFeaturedTopicsList;
    }

    public String getFeaturedTopicsTag()
    {
        return featuredTopicsTag;
    }

    public int getPadding()
    {
        return padding;
    }

    @JsonProperty("padding")
    public void setPadding(int padding)
    {
        this.padding = padding;
    }

    public String getContentId()
    {
        return contentId;
    }

    @JsonProperty("contentId")
    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public String getDeepLinkUrl()
    {
        return deepLinkUrl;
    }

    @JsonProperty("deepLinkUrl")
    public void setDeepLinkUrl(String deepLinkUrl)
    {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public int getPosition()
    {
        return position;
    }

    @JsonProperty("position")
    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    @JsonProperty("itemCount")
    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }

    @JsonProperty("requirements")
    public void setRequirementsString(String requirements)
    {
        // Example: "video, login" splits into "video" and " login", which are trimmed to {"video",
        // "login"}; repeated names collapse in the Set, and each call replaces any earlier set.
        String[] reqs = requirements.split(",");
        this.requirements = new HashSet<String>();
        for (int i = 0; i < reqs.length; i++)
        {
            this.requirements.add(reqs[i].trim());
        }
    }

    public String getContentUrlSuffix()
    {
        return contentUrlSuffix;
    }

    @JsonProperty("contentUrlSuffix")
    public void setContentUrlSuffix(String contentUrlSuffix)
    {
        this.contentUrlSuffix = contentUrlSuffix;
    }

    public String getHtmlUrl()
    {
        return htmlUrl;
    }

    @JsonProperty("htmlUrl")
    public void setHtmlUrl(String htmlUrl)
    {
        this.htmlUrl = htmlUrl;
    }

    /**
     * Null until the requirements key has been set.
     */
    public Set<String> getRequirements()
    {
        return this.requirements;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Bound to the JSON key oembedHeight rather than height.
     */
    @JsonProperty("oembedHeight")
    public void setHeight(int height)
    {
        this.height = height;
    }

    public boolean getElevatedBorder()
    {
        return elevatedBorder;
    }

    @JsonProperty("border")
    public void setBorder(String borderStyle)
    {
        // Case-insensitive match: "Elevated" or "ELEVATED" gives true, and any other style, such
        // as "flat", gives false.
        this.elevatedBorder = borderStyle.equalsIgnoreCase("elevated");
    }

    public int getFrozenMinutes()
    {
        return this.frozenMinutes;
    }

    @JsonProperty("frozenMinutes")
    public void setFrozenMinutes(int frozenMinutes)
    {
        this.frozenMinutes = frozenMinutes;
    }

    public String getApiKey()
    {
        return apiKey;
    }

    @JsonProperty("apiKey")
    public void setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
    }

    public String getSiteCode()
    {
        return siteCode;
    }

    public List<? extends SuggestedTopic> getTopics()
    {
        return topics;
    }

    @JsonProperty("topics")
    public void setTopics(List<? extends SuggestedTopicImpl> topics)
    {
        this.topics = topics;
    }

    @JsonProperty("siteCode")
    public void setSiteCode(String siteCode)
    {
        this.siteCode = siteCode;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        // All three conditions throw the same message-less exception; a module with a valid type
        // but no position fails because position is still -1.
        if(type == null || type == FrontElementType.UNKNOWN || position == -1)
            throw new InvalidEntityException();
    }

}
