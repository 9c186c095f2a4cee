/*
 * Holds per-section branding resources (action bar logo, widget header, notification text color,
 * navigation highlight and status bar colors, shortcut icon) as fixed instances built once at
 * class load. It also resolves a section name string to one of them. Instances are registered in a
 * static map keyed by upper-case constant names. The fallback instance is not in the map, so it is
 * reachable only as the result of a failed lookup. Callers go through toUpperCaseValueOf and then
 * read resource ids through the getters.
 */
package com.alravik.android.news.features.base;

import android.content.Context;

import com.alravik.android.news.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SectionEnum {

    /**
     * Keys are the upper-case names registered in the static block, not the display names. It is
     * declared before the instances so it already exists when the static block fills it.
     */
    private static final Map<String, SectionEnum> map = new HashMap<>();
    private static final SectionEnum NEWS = new SectionEnum("U.S.", R.drawable.logo_news, R.drawable.widget_header_news,
            R.color.wear_notification_text_color_news, R.color.navigation_news_color,
            R.color.navigation_news_status_bar_color, R.drawable.shortcut_section_default);
    private static final SectionEnum MONEY = new SectionEnum("Money", R.drawable.logo_money, R.drawable.widget_header_money,
            R.color.wear_notification_text_color_money, R.color.navigation_money_color,
            R.color.navigation_money_status_bar_color, R.drawable.shortcut_section_money);
    private static final SectionEnum SPORTS = new SectionEnum("Sports", R.drawable.logo_sports, R.drawable.widget_header_sports,
            R.color.wear_notification_text_color_sports, R.color.navigation_sports_color,
            R.color.navigation_sports_status_bar_color, R.drawable.shortcut_section_sports);
    private static final SectionEnum LIFE = new SectionEnum("Life", R.drawable.logo_life, R.drawable.widget_header_life,
            R.color.wear_notification_text_color_life, R.color.navigation_life_color,
            R.color.navigation_life_status_bar_color, R.drawable.shortcut_section_life);
    private static final SectionEnum ENTERTAINMENT = new SectionEnum("Entertainment", R.drawable.logo_entertainment, R.drawable.widget_header_entertainment,
            R.color.wear_notification_text_color_entertainment, R.color.navigation_entertainment_color,
            R.color.navigation_entertainment_status_bar_color, R.drawable.shortcut_section_entertainment);
    private static final SectionEnum TECH = new SectionEnum("Tech", R.drawable.logo_tech, R.drawable.widget_header_tech, R.color.wear_notification_text_color_tech,
            R.color.navigation_tech_color, R.color.navigation_tech_status_bar_color,
            R.drawable.shortcut_section_tech);
    private static final SectionEnum TRAVEL = new SectionEnum("Travel", R.drawable.logo_travel, R.drawable.widget_header_travel,
            R.color.wear_notification_text_color_travel, R.color.navigation_travel_color,
            R.color.navigation_travel_status_bar_color, R.drawable.shortcut_section_travel);
    private static final SectionEnum OPINION = new SectionEnum("Opinion", R.drawable.logo_opinion, R.drawable.widget_header_opinion,
            R.color.wear_notification_text_color_opinion, R.color.navigation_opinion_color,
            R.color.navigation_opinion_status_bar_color, R.drawable.shortcut_section_opinion);
    /**
     * Built with the three-argument constructor, so its widget logo, divider color and shortcut
     * icon stay 0 and its section name stays null.
     */
    private static final SectionEnum WEATHER = new SectionEnum(R.drawable.logo_weather, R.color.navigation_weather_color,
            R.color.navigation_weather_status_bar_color);
    /**
     * Returned for every name the map lacks and whenever the isUsat flag is false. It shares the
     * news colors and shortcut but uses its own compact logo and plain widget header.
     */
    private static final SectionEnum DEFAULT = new SectionEnum("default", R.drawable.ic_logo_compact, R.drawable.widget_header,
            R.color.wear_notification_text_color_news, R.color.navigation_news_color,
            R.color.navigation_news_status_bar_color, R.drawable.shortcut_section_default);
    private static final SectionEnum VR_STORIES = new SectionEnum("VR Stories", R.drawable.logo_vr, R.drawable.widget_header_news,
            R.color.wear_notification_text_color_news, R.color.navigation_news_color, R.color.navigation_news_status_bar_color, R.drawable.shortcut_section_vr);
    private int abLogoId;
    private int navVerticalLineDividerColor;
    private int widgetLogoId;
    private int navHighlightColor;
    private int statusBarColor;
    private int shortcutIcon;

    private String sectionName;

    static{
        // Runs after all instance fields above in textual order, so each put stores a constructed
        // instance. Keys must be upper-case because lookups upper-case their input.
        map.put("NEWS", NEWS);
        map.put("MONEY", MONEY);
        map.put("SPORTS", SPORTS);
        map.put("LIFE", LIFE);
        map.put("ENTERTAINMENT", ENTERTAINMENT);
        map.put("TECH", TECH);
        map.put("TRAVEL", TRAVEL);
        map.put("OPINION", OPINION);
        map.put("WEATHER", WEATHER);
        map.put("VR_STORIES", VR_STORIES);
    }

    public SectionEnum(String sectionName, int ab_logo_resourceId, int widget_logo_resourceId, int vertical_line_divider_color, int navHighlightColor, int statusBarColor, int shortcutIcon) {
        this.sectionName = sectionName;
        abLogoId = ab_logo_resourceId;
        widgetLogoId = widget_logo_resourceId;
        navVerticalLineDividerColor = vertical_line_divider_color;
        this.navHighlightColor = navHighlightColor;
        this.statusBarColor = statusBarColor;
        this.shortcutIcon = shortcutIcon;
    }

    /**
     * Leaves the widget logo, divider color, shortcut icon and name unset, so those getters return
     * 0 and the name is null.
     */
    public SectionEnum(int logo_ab, int nav_higlight, int status_bar_color){
        abLogoId = logo_ab;
        navHighlightColor = nav_higlight;
        this.statusBarColor = status_bar_color;
    }

    /**
     * Upper-cases the name with the US locale so the result does not depend on the device locale.
     * It returns the mapped instance only when the isUsat boolean resource is true and the key
     * exists, and DEFAULT otherwise. For example, "money" becomes "MONEY" and yields MONEY under
     * that flag, while "Weather" with the flag false yields DEFAULT. A null name fails at the
     * toUpperCase call.
     */
    public static SectionEnum toUpperCaseValueOf(String sectionName, Context context) {
        sectionName = sectionName.toUpperCase(Locale.US);
        if(context.getResources().getBoolean(R.bool.isUsat) && map.containsKey(sectionName)){
            return map.get(sectionName);
        }else{
            return DEFAULT;
        }
    }

    public int getAbLogoResourceId() {
        return abLogoId;
    }

    public int getWidgetLogoResourceId() {
        return widgetLogoId;
    }

    public int getNavVerticalLineDividerColor() {
        return this.navVerticalLineDividerColor;
    }

    public int getNavHighlightColor() {
        return this.navHighlightColor;
    }

    public int getStatusBarColor() {
        return this.statusBarColor;
    }

    public int getShortcutIcon() {
        return this.shortcutIcon;
    }
}
