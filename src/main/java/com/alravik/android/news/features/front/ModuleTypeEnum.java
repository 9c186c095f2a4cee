/*
 * Names the kinds of module a front can show, as plain constants that carry no data or behavior.
 */
package com.alravik.android.news.features.front;

public enum ModuleTypeEnum {
    COUPONS,
    PHOTOGALLERY,
    HEADLINES,
    WEATHER,
    SCORES,
    PROMO,
    PHOTOGALLERYINDEX,
    VIDEOINDEX,
    VRVIDEOINDEX,
    AR,
    FOLDER,
    RECOMMENDED,
    LOCAL,
    USATFEATURE,
    CROSSWORDS,
    SUDOKU,
    POPULAR;

    /**
     * Tag string for log output about this type.
     */
    public static final String LOG_TAG = "ModuleTypeEnum";

    private ModuleTypeEnum() {
    }
}
