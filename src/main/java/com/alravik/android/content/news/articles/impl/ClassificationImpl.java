/*
 * Holds a section/subsection/topic/subtopic classification from JSON. Its display name, path and
 * two path attributes come from the nested "ssts" object. transform() replaces a null section and
 * a null display name with empty strings, and toString() joins the non-empty levels with slashes.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.impl.contentapi.Ssts;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.GeneralUtilities;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassificationImpl implements Classification, Transformable {

	private static final long serialVersionUID = 7063569658272532382L;

	@Override
	public String getSection() {
		return section;
	}

	@Override
	public String getSubsection() {
		return subsection;
	}

	@Override
	public String getTopic() {
		return topic;
	}

	@Override
	public String getSubtopic() {
		return subtopic;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getAwsPath() {
		return awsPath;
	}

	@Override
	public String getAwsPathFront() {
		return awsPathFront;
	}

	@Override
	public String getSstsPath() {
		return sstsPath;
	}

	/**
	 * After this runs, getSection() and getDisplayName() never return null; the other getters
	 * still may.
	 */
	@Override
	public void transform() throws InvalidEntityException {
		section = GeneralUtilities.nullToEmpty(section);

		if (displayName == null) {
			displayName = "";
		}

	}

	public void setSection(String section) {
		this.section = section;
	}

	private void setSubsection(String subsection) {
		this.subsection = subsection;
	}

	private void setTopic(String topic) {
		this.topic = topic;
	}

	private void setSubtopic(String subtopic) {
		this.subtopic = subtopic;
	}

	private void setTaxonomyEntityDisplayName(String displayName) {
		this.displayName = GeneralUtilities.nullToEmpty(displayName);
	}

	/**
	 * A null attributes map leaves awsPath and awsPathFront unchanged, and a missing key sets that
	 * field to null. The display name copied from ssts can be null, which transform() later turns
	 * into "".
	 */
	@JsonProperty("ssts")
	private void setSsts(Ssts ssts) {
		if (ssts != null) {
			this.displayName = ssts.getDisplayName();
			sstsPath = ssts.getPath();
			Map<String, String> attributes = ssts.getAttributes();
			if (attributes != null) {
				awsPath = attributes.get("awsPath");
				awsPathFront = attributes.get("awsPathFront");
			}
		}

	}

	protected String section;

	private String subsection, topic, subtopic, awsPath, awsPathFront,
			sstsPath;

	protected String displayName;

	/**
	 * Subsection, topic and subtopic are appended only when non-empty. For example, "news", "",
	 * "politics" and null give "news/politics". A null section before transform() yields
	 * "null/politics" through string concatenation.
	 */
	@Override
	public String toString() {
		String result = this.section;
		if ((subsection != null) && !subsection.isEmpty()) {
			result = result + "/" + this.subsection;
		}
		if ((topic != null) && !topic.isEmpty()) {
			result = result + "/" + this.topic;
		}
		if ((subtopic != null) && !subtopic.isEmpty()) {
			result = result + "/" + this.subtopic;
		}
		return result;

	}

}
