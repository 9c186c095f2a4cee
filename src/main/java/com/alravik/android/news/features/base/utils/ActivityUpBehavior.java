/*
 * Four constants with no fields or methods: MAIN_NAV, BACK, SETTINGS, CUSTOM.
 */
package com.alravik.android.news.features.base.utils;

public enum ActivityUpBehavior {
    MAIN_NAV,
    BACK,
    SETTINGS,
    CUSTOM;
}
