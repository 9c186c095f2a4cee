/*
 * Lists the kinds of settings-tree node that PreferenceElement subclasses report through their
 * typeId property.
 */
package com.alravik.android.news.features.settings

enum class PrefType {
    Unknown,
    PREFERENCE_SCREEN,
    TABBED_PREFERENCE_SCREEN,
    PREFERENCE_CATEGORY,
    PREFERENCE_TAB,
    SWITCH_PREFERENCE,
    ALERT_SWITCH_PREFERENCE,
    CHECK_BOX_PREFERENCE,
    TIME_PREFERENCE,
    EDIT_TEXT_PREFERENCE,
    LIST_PREFERENCE,
    ACTIVITY_ITEM,
    ACTION_ITEM,
    DIALOG_ITEM,
    LAWYERESE_ITEM,
    CROSSWORD_NOTIFICATIONS_ITEM,
}
