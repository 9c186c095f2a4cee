/*
 * Holds a topic read from JSON by Jackson, which fills the fields through the annotated setters
 * and skips unknown properties, and answers the Topic contract through the getters. Two setters
 * convert their text input: the update date is parsed into a Calendar and the interaction into a
 * TopicState. transform() is the validation step that rejects a topic without a usable id. The
 * Topic members this payload does not carry return fixed values such as false, zero or null.
 */
package com.alravik.android.content.news.articles.impl.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.CalendarDateTimeUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicImpl extends Topic implements Transformable {
    
    private String id;
    private TopicState interaction;
    private String displayName;
    private String path;
    private String name;
    private Calendar dateUpdated;
    
    public TopicImpl() {
    }

    /**
     * Builds a topic directly; name is not a parameter, so getName() returns null until setName is
     * called.
     */
    public TopicImpl(
            String id, TopicState interaction, String displayName, String path, Calendar dateUpdated) {
        this.id = id;
        this.interaction = interaction;
        this.path = path;
        this.displayName = displayName;
        this.dateUpdated = dateUpdated;
    }

    @Override
    public String getPath() {
        return path;
    }
    
    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public Calendar getDateUpdated() {
        return dateUpdated;
    }
    
    /**
     * Jackson passes the raw date text, which is kept only in converted form, so getDateUpdated
     * returns the parsed Calendar and not the string.
     */
    @JsonProperty("dateUpdated")
    public void setDateUpdated(String dateUpdated) {
        Calendar dateUpdatedCalendar = CalendarDateTimeUtility.convertDatabaseFormatDateTimeToCalendar(dateUpdated);
        this.dateUpdated = dateUpdatedCalendar;
    }

    @Override
    public TopicState getInteraction() {
        return interaction;
    }

    @Override
    public String getAnalyticId() {
        return "";
    }

    @JsonProperty("interaction")
    public void setInteraction(String interaction) {
        // The text is upper-cased with the fixed Locale.US so valueOf matches the constant names
        // whatever the device locale is. A value that names no constant becomes UNKNOWN instead of
        // failing deserialization. This catch covers only IllegalArgumentException, so a null
        // value is not caught here.
        try {
            this.interaction = TopicState.valueOf(interaction.toUpperCase(Locale.US)); 
        }
        catch (IllegalArgumentException iae) {
            this.interaction = TopicState.UNKNOWN;
        }
    }

    @Override
    public String getName() {
        return name;
    }
    
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
    
    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        return id;
    }
    
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }
    
    @Override
    public void transform() throws InvalidEntityException {
        if (id == null || "".equals(id.trim())) {
            throw new InvalidEntityException("Topics cannot have a null id");
        }

    }

    @Override
    public String getSchema() {
        return null;
    }

    @Override
    public boolean isExcludedFromFollowing() {
        return false;
    }

    @Override
    public boolean isPrimary() {
        return false;
    }

    @Override
    public Image getImage() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public int getTopicStoriesCount() {
        return 0;
    }

    @Override
    public Set<String> getAudienceInformedContextualParams() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public List<String> getLegalDisclaimer() {
        return null;
    }
    
}
