/*
 * Supplies Tag Manager custom variables from a parameter map, choosing what to do by its action
 * key. A fetch request resolves a known variable name to the device language, a local timestamp or
 * a fixed build label, and falls back to the default otherwise. An enforce request keeps the
 * current value unless it is blank or a placeholder. An unrecognized or missing action yields an
 * empty string.
 */
package com.alravik.android.news.utils

import android.text.TextUtils

import com.google.android.gms.tagmanager.CustomVariableProvider

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GoogleAnalyticsVariableProvider : CustomVariableProvider {

    override fun getValue(map: Map<String, Any>): String {
        var returnValue = ""
        val action = map[ACTION] as String?
        if (action != null && !TextUtils.isEmpty(action)) {
            // The default is used only when default_value is present and default_none is absent,
            // so default_none turns off any fallback.
            val defaultValue = if (map.containsKey(DEFAULT_VALUE) &&
                                   !map.containsKey(DEFAULT_NONE)
                                  ) {
                map[DEFAULT_VALUE] as String
            } else ""

            if (action == ACTION_FETCH_VARIABLE) {
                val variableName = map[VARIABLE_NAME] as String?
                if (variableName != null &&
                    !TextUtils.isEmpty(variableName)) {
                    // Names not listed here leave returnValue empty, which makes the method return
                    // the default.
                    when (variableName) {
                        LANGUAGE_CODE -> {
                            returnValue = Locale.getDefault().language
                        }
                        TIMESTAMP -> {
                            returnValue = getTimestamp()
                        }
                        BUILD_TYPE -> {
                            returnValue = "release"
                        }
                    }
                } else {
                    // A missing or empty variable name returns an empty string without consulting
                    // the default.
                    return returnValue
                }
                return if (!TextUtils.isEmpty(returnValue)) {
                    returnValue
                } else {
                    defaultValue
                }
            } else if (action == ACTION_ENFORCE_DEFAULT) {
                val currentValue = map[CURRENT_VALUE] as String
                // The literal strings "undefined" and "null" count as unset, so a current value of
                // "null" with default "en" returns "en".
                return if (!TextUtils.isEmpty(currentValue) &&
                           currentValue != "undefined" &&
                           currentValue != "null"
                          ) {
                    currentValue
                } else {
                    defaultValue
                }
            }
        }
        return ""
    }

    private fun getTimestamp(): String {
      // Formats local time with the full zone offset followed by the short zone name in
      // parentheses.
      val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ (zzz)")
      sdf.timeZone = TimeZone.getDefault()
      return sdf.format(Date(System.currentTimeMillis()))
    }

    companion object {
        val TAG = GoogleAnalyticsVariableProvider::class.java.simpleName
        //Key
        private const val ACTION = "action"
        private const val VARIABLE_NAME = "variable_name"
        private const val DEFAULT_VALUE = "default_value"
        private const val DEFAULT_NONE = "default_none"
        private const val CURRENT_VALUE = "current_value"

        //Value
        private const val ACTION_FETCH_VARIABLE = "fetch_variable"
        private const val ACTION_ENFORCE_DEFAULT = "enforce_default"
        private const val LANGUAGE_CODE = "language_code"
        private const val BUILD_TYPE = "build_type"
        private const val TIMESTAMP = "client_time_of_day"
    }

}
