/*
 * Flattens the "Radar" part of a radar answer into a list of image URLs, kept in the order the
 * answer lists them. Jackson calls the private setter, which rebuilds the list on each call while
 * the list object itself stays the same.
 */
package com.alravik.android.content.news.weather.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The radar loop of a location (AccuWeather radar and satellite maps): image URLs, oldest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RadarImages implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<String> imageUrls = new ArrayList<>();

    public List<String> getImageUrls() {
        return imageUrls;
    }

    @JsonProperty("Radar")
    private void setRadar(Map<String, List<Map<String, Object>>> radar) {
        // Clearing first means a second "Radar" value replaces the URLs instead of appending to
        // them.
        imageUrls.clear();
        List<Map<String, Object>> images = radar == null ? null : radar.get("Images");
        // A missing radar map or "Images" list leaves the list empty rather than null.
        if (images != null) {
            for (Map<String, Object> image : images) {
                Object url = image.get("Url");
                // An entry whose "Url" is absent or not a string is skipped, so the list can be
                // shorter than the image count.
                if (url instanceof String) {
                    imageUrls.add((String) url);
                }
            }
        }
    }
}
