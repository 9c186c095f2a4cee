package com.alravik.android.weather;

/**
 * What the screens show for one weather condition code: a short description, an icon, a
 * background and the current-conditions video. Filled by WeatherUtility.compileWeatherDisplayData;
 * an unknown code leaves every field at its default (0 or null).
 */
public class WeatherDisplayData {

    /**
     * 0 is never a valid resource id, so 0 in any id field means the code had no mapping.
     */
    private int shortWeatherDescriptionResId;
    private int iconResId;
    private int backgroundResId;
    /**
     * Null for an unknown code, like the ids above.
     */
    private String currentConditionsVideoURI;

    /**
     * 0 when the code was unknown.
     */
    public int getShortWeatherDescriptionResId() {
        return shortWeatherDescriptionResId;
    }

    public void setShortWeatherDescriptionResId(int shortWeatherDescriptionResId) {
        this.shortWeatherDescriptionResId = shortWeatherDescriptionResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public String getCurrentConditionsVideoURI() {
        return currentConditionsVideoURI;
    }

    public void setCurrentConditionsVideoURI(String currentConditionsVideoURI) {
        this.currentConditionsVideoURI = currentConditionsVideoURI;
    }
}
