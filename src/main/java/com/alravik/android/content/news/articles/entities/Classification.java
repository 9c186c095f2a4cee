/*
 * Read-only view of where content sits in the section, subsection, topic and subtopic hierarchy,
 * with its display name and path strings. Jackson builds it as ClassificationImpl.
 */
package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.content.news.articles.impl.ClassificationImpl;

import java.io.Serializable;

/**
 * Section / subsection / topic / subtopic placement of a piece of content (its SSTS).
 */
@JsonDeserialize(as = ClassificationImpl.class)
public interface Classification extends Serializable {

    public String getSection();

    public String getSubsection();

    public String getTopic();

    public String getSubtopic();

    public String getDisplayName();

    public String getAwsPath();

    public String getAwsPathFront();

    public String getSstsPath();
}
