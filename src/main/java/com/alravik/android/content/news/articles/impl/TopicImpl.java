/*
 * Holds a topic read from JSON, with extra details merged in from a nested "tag" object, and turns
 * it into display-ready values on transform(). transform() requires a non-blank id and lets a
 * "followIgnoreWhenPrimary" string attribute override the feed-exclusion flag copied from the tag.
 * It also fills the display name from the name when empty, and marks the topic as excluded from
 * following for sponsor names, excluded topics or an empty display name. The image URL and
 * analytic id are derived on read, and the date keeps both its raw string and a parsed Calendar.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.impl.contentapi.Tag;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.CalendarDateTimeUtility;
import com.alravik.android.utils.GeneralUtilities;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A POJO for a topic
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicImpl extends Topic implements Transformable
{
    private static final long serialVersionUID = 4168679132089460336L;

    /**
     * Matches a lower-cased name that starts with "sponsor", then whitespace, then a hyphen or en
     * dash, e.g. "sponsor - example" but not "sponsored".
     */
    private static final Pattern SPONSOR_PATTERN = Pattern.compile("^sponsor\\s+[\\-\u2013].*");

    private String analyticId;
    private Map<String, Object> attributes;
    protected Calendar dateCreated;

    private String displayName;
    private String id;
    private Image image;
    private String imageUrl;
    private String name;
    private String path;
    private boolean primary;
    private String rawDateCreated;
    private String schema;
    private int storiesCount;
    private String type;
    /**
     * Computed only in transform(); it stays false until then.
     */
    private boolean isExcludedFromFollowing = false;
    private boolean excludedInFeed = false;

    /**
     * These stay null unless a non-null "tag" object was read.
     */
    private Set<String> aicParams = null;
    private List<String> legalDisclaimer = null;

    @JsonProperty("id")
    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    @JsonProperty(value = "displayName")
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getPath()
    {
        return this.path;
    }

    @JsonProperty(value = "path")
    public void setPath(String path)
    {
        this.path = path;
    }

    @JsonProperty(value = "schema")
    public void setSchema(String schema)
    {
        this.schema = schema;
    }

    @JsonProperty(value = "attributes")
    public void setAttributes(Map<String, Object> attributes)
    {
        this.attributes = attributes;
    }

    @Override
    public String getSchema()
    {
        return this.schema;
    }

    @Override
    public String getImageUrl()
    {
        if (image != null)
        {
            // A set image object wins over imageUrl, and its "16_9" crop is returned.
            return this.image.getCrop("16_9");
        }

        String sanitizedImageUrl = GeneralUtilities.extraNullChecker(imageUrl);
        // Never returns null: an imageUrl that extraNullChecker turns into null gives "",
        // otherwise the unmodified imageUrl is returned.
        return (sanitizedImageUrl != null) ? imageUrl : "";

    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getTopicStoriesCount()
    {
        return storiesCount;
    }

    @JsonProperty(value = "totalAssetCount")
    public void setStoriesCount(int count)
    {
        storiesCount = count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Image getImage()
    {
        return image;
    }

    @JsonProperty(value = "image")
    public void setImage(Image image)
    {
        this.image = image;
    }

    @Override
    public boolean isPrimary()
    {
        return primary;
    }

    @Override
    public Calendar getDateUpdated()
    {
        // Returns the date parsed from "dateTagged".
        return dateCreated;
    }

    @JsonProperty(value = "dateTagged")
    public void setInitialPublishDate(String date)
    {
        // Both the raw string and its parsed Calendar are kept, so serialization writes back the
        // original text.
        this.rawDateCreated = date;
        dateCreated = CalendarDateTimeUtility.convertDatabaseFormatDateTimeToCalendar(date);
    }

    @JsonProperty(value = "dateTagged")
    public String getRawDateCreated()
    {
        // With no raw string, the value is formatted once from the Calendar and cached.
        if (rawDateCreated == null)
        {
            rawDateCreated = CalendarDateTimeUtility
                    .convertCalendarToArticlesAPIDataFormat(dateCreated);
        }

        return rawDateCreated;
    }

    @JsonProperty(value = "isPrimary")
    public void setPrimary(boolean primary)
    {
        this.primary = primary;
    }

    @JsonProperty(value = "type")
    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public String getType()
    {
        return this.type;
    }

    @Override
    public String getAnalyticId()
    {
        // Built once and cached: the lower-cased first letter of each space-separated word of the
        // name, a dash, then the first four characters of the id. E.g. name "Local High School
        // Sports" and id "a1b2c3" give "lhss-a1b2". This requires a non-null name and an id of at
        // least four characters; double spaces yield empty parts, which are skipped.
        if (analyticId == null)
        {
            String[] nameParts = name.split(" ");
            StringBuilder initials = new StringBuilder();
            for (String namePart : nameParts)
            {
                if (!namePart.isEmpty())
                {
                    initials.append(namePart.toLowerCase().charAt(0));
                }
            }
            String endOfId = id.substring(0, 4);
            analyticId = initials + "-" + endOfId;
        }
        return analyticId;
    }

    @JsonProperty(value = "tag")
    public void setTaxoTag(Tag tag)
    {
        // A null tag leaves every field unchanged; otherwise its display name replaces any earlier
        // one, and its excludedInFeed value, AIC params and legal disclaimer are copied.
        if (tag != null)
        {
            this.setDisplayName(tag.getDisplayName());
            this.excludedInFeed = tag.getExcludedInFeed();
            aicParams = tag.getAicParams();
            legalDisclaimer = tag.getLegalDisclaimer();
        }
    }

    @Override
    public boolean isExcludedFromFollowing()
    {
        return this.isExcludedFromFollowing;
    }

    @Override
    public Set<String> getAudienceInformedContextualParams()
    {
        return aicParams;
    }

    @Override
    public List<String> getLegalDisclaimer()
    {
        return legalDisclaimer;
    }

    @Override
    public void transform() throws InvalidEntityException
    {
        id = GeneralUtilities.extraNullChecker(id);
        // A blank id rejects the topic before any other field is touched.
        if (id == null || "".equals(id.trim()))
        {
            throw new InvalidEntityException("Topics cannot have a null id");
        }

        if (attributes != null && attributes.containsKey("followIgnoreWhenPrimary"))
        {
            Object noFollowPrimaryObject = attributes.get("followIgnoreWhenPrimary");

            // Only a String attribute counts: "true" in any case sets excludedInFeed, any other
            // string clears it, overriding the value copied from the tag, and non-string values
            // leave it alone.
            if (noFollowPrimaryObject instanceof String)
            {
                String noPrimaryStr = (String) noFollowPrimaryObject;
                excludedInFeed = noPrimaryStr.equalsIgnoreCase("true");
            }
        }

        String nameNotNull = GeneralUtilities.nullToEmpty(name);
        String displayNameNotNull = GeneralUtilities.nullToEmpty(displayName);
        // The display name falls back to the name; if both are empty, displayName ends up empty,
        // which excludes the topic from following below.
        if (!displayNameNotNull.isEmpty())
        {
            displayName = displayNameNotNull;
        }
        else
        {
            displayName = nameNotNull;
        }

        // Lower-casing before matching makes "Sponsor - Example" match as well.
        boolean isSponsorTag = nameNotNull != null && SPONSOR_PATTERN.matcher(nameNotNull
                .toLowerCase()).matches();
        isExcludedFromFollowing = excludedInFeed || isSponsorTag || displayName.isEmpty();

        schema = GeneralUtilities.extraNullChecker(schema);
    }

    @Override
    public TopicState getInteraction()
    {
        // No interaction state is kept; this always returns null.
        return null;
    }
}
