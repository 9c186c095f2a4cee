package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alravik.android.content.news.articles.entities.BodyElement;

/**
 * One element of an article body as the content API sends it: {"type": "text", "value": html}
 * or {"type": "asset", "value": assetId}. Other types are read as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = BodyElementImpl.class)
@JsonSubTypes({ @JsonSubTypes.Type(name = "text", value = BodyElementImpl.class),
        @JsonSubTypes.Type(name = "asset", value = BodyAssetReference.class) })
public class BodyElementImpl extends BodyElement {

    private static final long serialVersionUID = 1L;

    // HTML for text elements, an asset id for asset references.
    private String value;

    // @JsonIgnore keeps this computed type out of the JSON; the "type" property is handled by the
    // type info on the class, which also reads unknown types as text.
    @Override
    @JsonIgnore
    public BodyElementType getType() {
        return BodyElementType.TEXT;
    }

    @Override
    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }
}
