/*
 * Image asset contract: caption, credit, named crops, pixel size, orientation and thumbnail, with
 * has-checks for the optional parts. Jackson reads it as ClassificationImpl's sibling ImageImpl.
 */
package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.alravik.android.content.news.articles.impl.ImageImpl;

@JsonDeserialize(as = ImageImpl.class)
public interface Image extends Asset {

    /**
     * With only these two values, every image is classed as either horizontal or vertical.
     */
    enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public String getCaption();

    public String getCredit();

    public String getCrop(String cropName);

    public int getHeight();

    public int getWidth();

    public Orientation getOrientation();

    public String getThumbUrl();

    public boolean hasSize();

    public boolean hasCaption();

    public boolean hasCrops();

    public boolean hasCredit();
}
