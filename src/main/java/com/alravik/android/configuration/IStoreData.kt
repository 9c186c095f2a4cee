/*
 * Declares Context-based lookups that return store names, app names, the package name and app URLs
 * as strings.
 */
package com.alravik.android.configuration

import android.content.Context

interface IStoreData {
  fun getAppStoreName(context: Context): String
  fun getSimpleStoreName(context: Context): String
  fun getAppName(context: Context): String
  fun getAppName2(context: Context): String
  fun getAppPackageName(context: Context): String
  fun getAccuweatherAppUrl(context: Context): String
  fun getAppUrl(context: Context): String
}
