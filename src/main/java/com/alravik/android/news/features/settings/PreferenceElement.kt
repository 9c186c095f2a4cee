/*
 * Defines the abstract node of a deserialized settings tree. Screens, tabs, categories and single
 * preferences all share this base, so any of them can nest inside a collection. Jackson picks the
 * concrete subclass from the JSON "type" property using the names listed below, and ignores
 * unknown JSON fields. Shared fields are filled either by Jackson or through init. Each subclass
 * reports its kind through typeId and restores stored state in load.
 */
package com.alravik.android.news.features.settings

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonSubTypes.Type
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonTypeInfo.As
import com.alravik.android.configuration.IApplicationConfiguration
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
    Type(name = "PreferenceScreen", value = PreferenceScreen::class),
    Type(name = "PreferenceCategory", value = PreferenceCategory::class),
    Type(name = "TabbedPreferenceScreen", value = TabbedPreferenceScreen::class),
    Type(name = "PreferenceTab", value = PreferenceTab::class),
    Type(name = "SwitchPreference", value = SwitchPreference::class),
    Type(name = "CheckBoxPreference", value = CheckBoxPreference::class),
    Type(name = "TimePreference", value = TimePreference::class),
    Type(name = "EditTextPreference", value = EditTextPreference::class),
    Type(name = "ListPreference", value = ListPreference::class),
    Type(name = "ActivityItem", value = ActivityItem::class),
    JsonSubTypes.Type(name = "ActionItem", value = ActionItem::class),
    Type(name = "DialogItem", value = DialogItem::class),
    Type(name = "LawyereseItem", value = LawyereseItem::class),
)
/**
 * With visible set, the "type" value is also offered to the object's own properties instead of
 * being consumed; Preference is named as the fallback implementation.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    defaultImpl = Preference::class,
    include = As.PROPERTY,
    property = "type",
    visible = true)
// preferences, categories (of preferences), and screens (of categories) are all PreferenceElements so
// they can be nested within any of the three (or themselves)

abstract class PreferenceElement() {
    /**
     * Stays UNKNOWN until setId or init assigns one; collection lookups such as findPreference
     * match on this value.
     */
    var id: PrefId = PrefId.UNKNOWN
    var title: String = ""
    var description: String = ""
    var summary: String? = null
    var stringExtra: String? = null
    open var analyticsKey: String? = null
    open var pageAnalyticsApplied: Boolean= false
    open var omnitureApplied: Boolean = false
    open var omnitureKey: String? = null
    /**
     * Invisible elements are left out of a collection's flatPreferences.
     */
    var visibility: Boolean = true
    var icon: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    var requireSubscription = false

    /**
     * Uppercases with Locale.ROOT so that matching against PrefId constant names does not depend
     * on the device locale; a string naming no constant becomes UNKNOWN instead of throwing.
     */
    fun setId(idString: String) {
        id = try {
            PrefId.valueOf(idString.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            PrefId.UNKNOWN
        }
    }

    /**
     * A null argument leaves that field's current value in place, so a partial init keeps the
     * defaults.
     */
    fun init(id: String?, title: String?, description: String?, requireSubscription: Boolean?) {
        id?.let { setId(it) }
        title?.let { this.title = it }
        description?.let { this.description = it }
        requireSubscription?.let { this.requireSubscription = it }
    }

    abstract fun load(
        context: Context,
        config: IApplicationConfiguration,
    )

    /**
     * The string form is the title, which is empty unless one was set.
     */
    override fun toString(): String = title

    abstract val typeId: PrefType
}
