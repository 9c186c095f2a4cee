/*
 * Gathers the named attribute from each opening element, in document order. It reads the
 * attributes through Html.attributesOf during the forwarding callback. Values build up across
 * every parse that uses the same instance.
 */
package com.alravik.android.news.features.base.utils;

import android.text.Editable;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag handler that collects the values of one attribute (e.g. "href") from every element parsed
 * through {@link Html#fromHtmlWithCustomTagHandler}.
 */
public class HtmlAttributeCollector implements Html.TagHandler {
    private final String attributeName;
    private final List<String> attributeValues = new ArrayList<>();

    public HtmlAttributeCollector(String attributeName) {
        this.attributeName = attributeName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // attributesOf is set only during opening elements, so closing tags have nothing to read.
        if (!opening) {
            return;
        }
        Attributes attributes = Html.attributesOf(xmlReader);
        // Elements without the attribute give null and are skipped. Repeated values are all kept.
        String value = attributes != null ? attributes.getValue(attributeName) : null;
        if (value != null) {
            attributeValues.add(value);
        }
    }

    public List<String> getAttributeValues() {
        // Returns the internal list itself, so later parses keep adding to what the caller holds.
        return attributeValues;
    }
}
