// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): reads
// the consent strings consent tools keep in the default preferences, and keeps the SDK's own values.
package com.selmemex.ats.persistance

import android.content.SharedPreferences
import com.selmemex.ats.util.Constants

class SharedPreferencesStorage(
    private val defaultPreferences: SharedPreferences,
    private val atsPreferences: SharedPreferences?,
) {
    val iabCCPA: String? get() = defaultPreferences.getString(Constants.IABKeys.IAB_CCPA_KEY.value, null)
    val vendorConsents: String? get() = defaultPreferences.getString(Constants.IABKeys.IABTCF_VENDOR_CONSENTS_KEY.value, null)
    val purposeConsents: String? get() = defaultPreferences.getString(Constants.IABKeys.IABTCF_PURPOSE_CONSENTS_KEY.value, null)
    val tcString: String? get() = defaultPreferences.getString(Constants.IABKeys.IABTCF_TC_STRING_KEY.value, null)
    val iabGPPString: String? get() = defaultPreferences.getString(Constants.IABKeys.IABGPP_STRING_KEY.value, null)
    val gppSectionIds: String? get() = defaultPreferences.getString(Constants.IABKeys.IABGPP_SECTION_ID_KEY.value, null)

    val lastAppIdTime: String? get() = atsPreferences?.getString(Constants.ATSKeys.LAST_APP_ID_TIME.value, null)

    fun saveLastAppIdTime(time: String) {
        atsPreferences?.edit()?.putString(Constants.ATSKeys.LAST_APP_ID_TIME.value, time)?.apply()
    }

    fun deleteKey(key: String) {
        atsPreferences?.edit()?.remove(key)?.apply()
    }
}
